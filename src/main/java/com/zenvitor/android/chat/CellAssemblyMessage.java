/*
 * Builds a chain of text cells for a chat message and lets the view step through them. The chain
 * holds an optional audio-duration cell and then one text cell, in which smileys, colour tags,
 * links and emails become spans. The cells are built lazily by the first accessor call.
 * isRefreshNeeded moves the active cell forward, and getConversationRef writes the active cell's
 * depth back as the phrase step, which buildCells uses as the start on a later build.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Patterns;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.BitmapProvider;
import com.zenvitor.android.help_classes.smiles.ColorTagParser;
import com.zenvitor.android.help_classes.smiles.EmailParser;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.help_classes.smiles.UrlSpanParser;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.model.PlaybackState;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.PhraseRecord;
import com.zenvitor.android.servers.messages.StringSettings;
import com.zenvitor.android.servers.messages.VideoLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells are linked through getChild. currentCell is the first cell appended and always stays the
 * head, while firstCell moves forward through isRefreshNeeded and the saved step.
 */
public class CellAssemblyMessage extends AudioMessageController<ThumbnailListener> implements ItemListView<ThumbnailListener> {

	/**
	 * Active cell when not playing. Null means the cells have not been built yet, which is the
	 * test buildCells uses.
	 */
	private ChainedText firstCell;
	private ChainedText currentCell;
	/**
	 * Set by the view through setSelectedText; only stored and returned.
	 */
	private ChainedText pendingCell;

	public CellAssemblyMessage(boolean isDeleted, ChatManager client) {
		super(isDeleted, client);
	}

	/**
	 * The AUDIO bit of the message's length field decides whether a duration cell comes first, and
	 * only when the selected audio's link is non-empty. After both cells are appended, the saved
	 * step picks which cell starts as active.
	 */
	private void buildCells() {
		if (firstCell == null) {
			PhraseRecord phrase = getConversation().getInfo();
			int msgType = getMessage().getLength();
			// Добавляем дорожку
			if ((msgType & PermissionFlags.AUDIO) != 0) {
				VideoLink audio = selectMessage(phrase);
				if (!TextUtils.isEmpty(audio.getLink())) {
					appendCell(new ChainedText(formatDuration(audio.getDuration()), ""));
				}
			}
			// Добавляем текст
			StringSettings currentText = phrase.getTexts();
			String comment = phrase.getComments().getValue();
			ChainedText cell = new ChainedText(applySmiles(currentText.getValue()), applySmiles(comment));
			// The comment must be non-null here. A non-empty comment tags the cell so getImageDrawable
			// shows an icon.
			if (!comment.isEmpty())
				cell.setTag("with icon");
			appendCell(cell);
			// Step 0, or no cell at that depth, keeps the head active.
			firstCell = findCell(currentCell, phrase.getStep());
		}
	}

	private boolean isCellChanged() {
		// A difference makes the avatar visible and makes getConversationRef save the new depth.
		return getConversation().getInfo().getStep() != getPrimaryText().getDepth();
	}
	
	/**
	 * The walk starts after cellRef and ends when it would return to cellRef, so every other cell
	 * is checked once. For example, with step 1 it returns the first following cell of depth 1,
	 * else cellRef.
	 */
	private static ChainedText findCell(ChainedText cellRef, int stepRef){
		if(stepRef > 0){
			ChainedText current = cellRef;
			while(true){
				if(current == null || current.getChild() == cellRef)
					break;
				current = current.getChild();
				if(stepRef == current.getDepth()){
					cellRef = current;
					break;
				}
			}		
		}
		return cellRef;
	}

	/**
	 * Null or empty text is returned unchanged. Otherwise the colour-tag, URL and email
	 * replacements run in that order, each on the previous result. Smiley spans come last, sized
	 * from the text_22 dimension.
	 */
	private CharSequence applySmiles(CharSequence currentText) {
		if (!TextUtils.isEmpty(currentText)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(currentText);
			builder = SpanUtils.replaceTags(builder, ColorTagParser.TAG_PATTERN, new ColorTagParser());
			builder = SpanUtils.replaceTags(builder, Patterns.WEB_URL, new UrlSpanParser());
			builder = SpanUtils.replaceTags(builder, Patterns.EMAIL_ADDRESS, new EmailParser());
			SpanUtils.applySpans(builder, SmileParser.SMILE_TAG_PATTERN, new SmileParser(AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.text_22)));
			currentText = builder;
		}
		return currentText;
	}

	/**
	 * The first cell becomes the head, links to itself and gets depth 0. Each later cell is
	 * attached as the child of the cell whose child is currently the head.
	 */
	private void appendCell(ChainedText cell) {
		if (firstCell == null) {
			firstCell = cell;
			currentCell = firstCell;
			currentCell.setChild(currentCell);
			currentCell.setDepth(0);
		} else {
			ChainedText working = currentCell; 
			while(true){
				if(working.getChild() == currentCell)
					break;
				working = working.getChild();
			}
			working.setChild(cell);
		}
	}

	@Override
	public void setSelectedText(ChainedText cell) {
		pendingCell = cell;
	}

	@Override
	public boolean isAvatarVisible() {
		return isCellChanged() || super.isAvatarVisible();
	}

	@Override
	public ChatCellType getCellType() {
		return isIncoming() ? ChatCellType.CELL_ASSEMBLY_LEFT : ChatCellType.CELL_ASSEMBLY_RIGHT;
	}

	@Override
	public int getFlags() {
		// Returns the message's whole flag set from its length field, not just AUDIO.
		return getMessage().getLength();
	}

	@Override
	public ChatSession getConversationRef() {
		ChatSession item = super.getConversationRef();
		// When the avatar is visible, the active cell's depth is saved as the phrase step. Any
		// exception here is swallowed, so the session is still returned.
		try {
			if (isAvatarVisible())
				item.getInfo().setStep(getPrimaryText().getDepth());
		} catch (Exception ex) {
		}
		return item;
	}

	/**
	 * While playing, the head cell is active; otherwise the cell reached by isRefreshNeeded or the
	 * saved step is.
	 */
	@Override
	public ChainedText getPrimaryText() {
		buildCells();
		return getPlayState() == PlaybackState.PLAYING ? currentCell : firstCell;
	}

	@Override
	public boolean isRefreshNeeded() {
		buildCells();
		// When the active cell has a child, each call moves firstCell one link forward and returns
		// true; otherwise the active cell stays and the result is false.
		if (firstCell.hasChild()) {
			firstCell = firstCell.getChild();
			return true;
		}
		return false;
	}

	@Override
	public List<ChainedText> getAllTexts() {
		buildCells();
		// Collects cells starting at the active cell, not the head, until the next link would lead
		// back to it.
		List<ChainedText> cells = new ArrayList<ChainedText>();
		ChainedText fc = this.firstCell;
		while(fc != null){
			cells.add(fc);
			if (fc.getChild() == this.firstCell)
				break;
			fc = fc.getChild();
		}
		return cells;
	}

	@Override
	public ChainedText getSelectedText() {
		return pendingCell;
	}

	@Override
	public BitmapDrawable getImageDrawable() {
		buildCells();
		// Only tagged cells, those built with a non-empty comment, get the client's default
		// drawable for -4; the others get null.
		return !getPrimaryText().hasTag() ? null : getClient().getDefaultDrawable(-4);
	}

	@Override
	public boolean isLastItem() {
		buildCells();
		// True when the head has no child or links only to itself, which means the chain holds a
		// single cell.
		return !currentCell.hasChild() || currentCell.getChild() == currentCell;
	}

	@Override
	public BitmapProvider getProxy() {
		return getClient();
	}

	@Override
	public boolean canPlay() {
		return false;
	}
}
