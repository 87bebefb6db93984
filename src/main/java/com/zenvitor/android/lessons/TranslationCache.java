/*
 * Gives each lesson a title from vocabulary data, choosing the text by format and language.
 * Lessons are grouped by author key. A lesson matching an earlier one in format and language
 * copies its subtitle; otherwise the author's stored code drives a vocabulary lookup. load
 * remembers each lesson so invalidate can clear them when the author's binding changes, and the
 * public methods are synchronized on the cache.
 */
package com.zenvitor.android.lessons;

import android.text.TextUtils;

import com.zenvitor.android.cache.WordDao;
import com.zenvitor.android.help_classes.AppLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TranslationCache
{
	private static WordDao loader = new WordDao();
	public static final TranslationCache shared = new TranslationCache(new TranslationSource());
	
	private final StringStore source;
	
	/**
	 * Maps an author key to soft references of lessons already titled; cleared referents are
	 * skipped but not removed.
	 */
	private Map<String, List<SoftReference<LessonInfo>>> entries =
			new HashMap<String, List<SoftReference<LessonInfo>>>();
	
	public TranslationCache(StringStore source) 
	{
		this.source = source;
	}
	
	/**
	 * COMMENTS falls back to the title when the locale has no comment, and formats not listed give
	 * an empty string.
	 */
	private static String pickValue(LessonInfo lesson, TranslationEntry entry, String locale)
	{
		String title = "";
		switch(lesson.getFormat()) 
		{
		case TRANSCRIPTION:
			title = entry.getTranscription();
			break;
		case COMMENTS:
			title = entry.getComment(locale);
			if (TextUtils.isEmpty(title))
				title = entry.getTitle();
			break;
		case TEXT:
		case TRANSLATION:
			title = entry.getTitle();
			break;
		}
		return title;
	}
	
	private void fetchTranslation(LessonInfo lesson, String tracking)
	{
		String code = source.getString(lesson.getAuthor());
		// No stored code for the author leaves the title unchanged.
		if (code == null)
			return;
		Vocab vocab = loader.findMeaning(lesson.getTitle(), code);
		try {
			// Local-only vocabulary takes the tracking text as its title.
			if (vocab.isLocalOnly()) {
				lesson.setTitle(tracking);
				return;
			}
			TranslationSet set = new TranslationSet(vocab.getData());
			TranslationEntry entry = set.getTranslations().get(lesson.getLanguage());
			if (entry != null) {
				lesson.setTitle(pickValue(lesson, entry, lesson.getLanguage()));
				return;
			}
			// fall back to English, then to the first available translation
			Map<String, TranslationEntry> map = set.getTranslations();
			String locale = "en";
			entry = map.get(locale);
			if (entry == null) {
				// Takes whichever entry the map yields first, and its locale is used for the
				// comment lookup.
				for (Map.Entry<String, TranslationEntry> e : map.entrySet()) {
					entry = e.getValue();
					locale = e.getKey();
					break;
				}
			}
			if (entry != null)
				lesson.setTitle(pickValue(lesson, entry, locale));
		} catch (Exception e) {
			// Any failure, including in the lookup itself, is logged and leaves the title as it
			// was.
			AppLog.log(e);
		}
	}
	
	public synchronized void invalidate(LessonInfo lesson, Vocab vocab) 
	{
		// Stores the new meaning as the author's binding, then empties the author's list and
		// clears each lesson still reachable.
		source.putString(lesson.getAuthor(), vocab.getMeaning());
		List<SoftReference<LessonInfo>> list = entries.get(lesson.getAuthor());
		if (list != null) {
			List<SoftReference<LessonInfo>> temp =
					new ArrayList<SoftReference<LessonInfo>>(list);
			list.clear();
			for (SoftReference<LessonInfo> ref : temp) {
				LessonInfo l = ref.get();
				if (l != null)
					l.clear();
			}
		}
	}
	
	public synchronized void load(LessonInfo lesson, String tracking)
	{
		List<SoftReference<LessonInfo>> list = entries.get(lesson.getAuthor());
		boolean found = false;
		if (list != null) {
			for (SoftReference<LessonInfo> ref : list) {
				LessonInfo li = ref.get();
				if (li != null 
						&& li.getFormat() == lesson.getFormat()
						&& li.getLanguage().equalsIgnoreCase(lesson.getLanguage())) {
					lesson.setTitle(li.getSubtitle());
					found = true;
					break;
				}
			}
		}
		if (!found)
			fetchTranslation(lesson, tracking);
		if (list == null) {
			list = new ArrayList<SoftReference<LessonInfo>>();
			entries.put(lesson.getAuthor(), list);
		}
		list.add(new SoftReference<LessonInfo>(lesson));
	}
	
	/**
	 * Same lookup as load, but it does not register the lesson, so invalidate will not clear it.
	 */
	public synchronized void loadCached(LessonInfo lesson, String source)
	{
		List<SoftReference<LessonInfo>> list = entries.get(lesson.getAuthor());
		boolean found = false;
		if (list != null) {
			for (SoftReference<LessonInfo> ref : list) {
				LessonInfo li = ref.get();
				if (li != null 
						&& li.getFormat() == lesson.getFormat()
						&& li.getLanguage().equalsIgnoreCase(lesson.getLanguage())) {
					lesson.setTitle(li.getSubtitle());
					found = true;
					break;
				}
			}
		}
		if (!found)
			fetchTranslation(lesson, source);
	}
}
