/*
 * Keeps a list of file items per element category (every one except NONE), each with a wrapping
 * read position. loadRange fills the lists from the database, next reads them in order and
 * pickRandom at random. While active, the first item handed out for AUDIO_NORMAL or AUDIO_SPLIT is
 * remembered by file path, and next keeps returning it until reset forgets it. fillPlaylist builds
 * a flat list from the categories, each starting at its position, and load writes that list's
 * order to the database.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.ElementDao;
import com.zenvitor.android.database.tables.SortOrder;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.RandomUtil;
import com.zenvitor.android.model.ElementCategory;
import com.zenvitor.android.model.FileItem;
import com.zenvitor.android.model.ReaderEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.io.File;
import java.util.List;
import java.util.Map;

public class PlaybackQueue {
	private final Map<ElementCategory, List<FileItem>> queues = new HashMap<>();
	private final Map<ElementCategory, Integer> positions = new HashMap<>();
	private final RandomUtil selector = new RandomUtil();
	private boolean active;
	/**
	 * Only the two audio categories get slots; a null value means nothing has been remembered yet.
	 */
	private final Map<ElementCategory, String> currentKeys = new HashMap<>();
	private final List<FileItem> playlist;
	private final ElementDao playlistLoader = new ElementDao();
	/**
	 * Must be non-null before next or fillPlaylist, since it is unboxed there.
	 */
	private Boolean shuffle;
	
	public PlaybackQueue(){
		currentKeys.put(ElementCategory.AUDIO_NORMAL, null);
		currentKeys.put(ElementCategory.AUDIO_SPLIT, null);
		for(ElementCategory type : ElementCategory.values()){
			if (type == ElementCategory.NONE)
				continue;
			queues.put(type, new ArrayList<FileItem>());
			positions.put(type, 0);
		}
		playlist = new LinkedList<>();
	}
	
	public FileItem next(ElementCategory type){
		FileItem item = null;
		if (isActive() && hasCurrent(type))
			item = findCurrent(type);
		if (item == null){
			List<FileItem> queue = queues.get(type);
			int size = queue.size();
			if (size > 0){
				// Audio without shuffle always restarts from the first item
				int index;
				// PICTURE_AUDIO also starts at 0 here, since only PICTURE and VIDEO read the
				// stored position.
				if (!getShuffle() && type != ElementCategory.PICTURE && type != ElementCategory.VIDEO)
					index = 0;
				else
					index = positions.get(type);
				item = queue.get(index);
				rememberCurrent(type, item);
				index++;
				// The position wraps: with 3 items, taking index 2 gives 3, which equals size, so
				// 0 is stored.
				positions.put(type, index != size ? index : 0);
			}
		}
		return item;
	}
	public RandomUtil getSelector(){
		return selector;
	}	
	public void load(int id){
		try {
			playlistLoader.saveSortKeys(id, playlist);
		} catch (DbException e) {
			// Save errors are logged and not rethrown, so the caller cannot tell whether the order
			// was stored.
			AppLog.log(e);
		}
	}
	public void loadRange(int from, int length){
		// Clearing also resets every position to 0 before the new range is loaded.
		clearQueues();
		List<ReaderEntry> listEntries = playlistLoader.getChildrenBySortOrder(from, length, SortOrder.BY_SORT_KEY);		
		for(ReaderEntry entry : listEntries){
			// Entries whose file is missing on disk are dropped; the rest go to the list for the
			// category getExtras returns.
			if (new File(entry.getFile().getPath()).exists()){
				queues.get(entry.getExtras()).add(entry);
			}
		}
	}
	public void setShuffle(Boolean value){
		shuffle = value;
	}
	public void setActive(boolean value){
		active = value;
	}
	public FileItem pickRandom(ElementCategory type){
		// The position is not moved, so a later next continues from where it was.
		FileItem item = selector.pickRandomFromList(queues.get(type));
		rememberCurrent(type, item);
		return item;
	}
	public Boolean getShuffle(){
		return shuffle;
	}
	public boolean isActive(){
		return active;
	}
	public boolean hasItems(ElementCategory type){
		return countOf(type) > 0;
	}
	public boolean hasCurrent(ElementCategory type){
		return currentKeys.containsKey(type) && currentKeys.get(type) != null;
	}
	public int countOf(ElementCategory type){
		return queues.get(type).size();
	}
	public void reset(){
		// Queues and positions are kept; only the playlist, the active flag and the remembered
		// keys are cleared.
		active = false;
		playlist.clear();
		resetCurrentKeys();
	}
	public void fillPlaylist(){
		// Does nothing without shuffle; with it, five categories are appended in this fixed order.
		if (getShuffle()){
			playlist.addAll(rotatedList(ElementCategory.AUDIO_NORMAL));
			playlist.addAll(rotatedList(ElementCategory.AUDIO_SPLIT));
			playlist.addAll(rotatedList(ElementCategory.PICTURE));
			playlist.addAll(rotatedList(ElementCategory.PICTURE_AUDIO));
			playlist.addAll(rotatedList(ElementCategory.VIDEO));
		}			
	}
	private void rememberCurrent(ElementCategory type, FileItem item){
		// Keeps only the first item per audio category while active, and later calls leave that
		// key in place. A null item or null path stores an empty key.
		if (isActive() && currentKeys.containsKey(type) && currentKeys.get(type) == null)
		{
			String key = "";
			if (item != null){
				key = item.getFile().getPath();
				key = key != null ? key : "";
			}
			currentKeys.put(type, key);
		}
	}
	private FileItem findCurrent(ElementCategory type){
		String key = currentKeys.get(type);
		List<FileItem> list = queues.get(type);
		for(int i = 0; i < list.size(); i++){
			FileItem item = list.get(i);
			String matchKey = item.getFile().getPath();
			if (matchKey != null && matchKey.equals(key)){
				// Moving the position to the match keeps the ordered path in step with the
				// remembered item.
				positions.put(type, i);
				return item;
			}
		}
		return null;
	}
	private void clearQueues(){
		for(ElementCategory type : ElementCategory.values()){
			if (type == ElementCategory.NONE)
				continue;
			queues.get(type).clear();
			positions.put(type, 0);
		}
	}
	private List<FileItem> rotatedList(ElementCategory type){
		List<FileItem> result = new ArrayList<>();
		List<FileItem> queue = queues.get(type);		
		final int position = positions.get(type);
		
		// Example: a queue of a, b, c, d at position 2 becomes c, d, a, b with orders 1 to 4.
		// setOrder changes the queue's own items, since the list holds the same references.
		if (position >= 0){
			result.addAll(queue.subList(position, queue.size()));
			result.addAll(queue.subList(0, position));
		}
		
		int order = 1;
		for(FileItem item : result)
			item.setOrder(order++);
		return result;
	}
	private void resetCurrentKeys(){	
		// Only these two categories ever get remembered keys.
		currentKeys.put(ElementCategory.AUDIO_NORMAL, null);
		currentKeys.put(ElementCategory.AUDIO_SPLIT, null);
	}
}
