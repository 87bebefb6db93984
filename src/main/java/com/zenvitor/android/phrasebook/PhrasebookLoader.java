/*
 * Runs a phrasebook crawl as a chain of asynchronous callbacks. start requests the phrasebook
 * list, onUsersLoaded picks the pack whose id matches, onCategoryLoaded queues that pack's
 * categories, and loadNextCategory requests phrases one category at a time until onPhrasesLoaded
 * has filled phraseQueue. Each phrase is then played in turn, with PhraseCallback and
 * PhraseSoundListener calling back into playDictionAudio and nextPhrase. State is shared with
 * those helpers through package-private fields, and the callbacks first check cancelIfRequested,
 * so a cancel takes effect at the next step rather than at once. setParameters must succeed before
 * start does anything.
 */
package com.zenvitor.android.phrasebook;

import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.ItemType;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.phrases.PhraseContext;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.intents.CrawlerIntent;
import com.zenvitor.android.media.PositionListener;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.phrasebook.SessionResult;
import com.zenvitor.android.servers.session.SessionManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

public class PhrasebookLoader extends SessionCallback implements PhrasebookTask {
	private int phrasebookId;
	String languageCode;
	private String[] languages;

	/**
	 * Owner given to loaded items; it routes their audio requests and locale back to this loader.
	 */
	final PhraseContext requester = new PhraseRequestHandler(this);

	private StringBuilder log = new StringBuilder();
	private String languagesText;
	private Pack category;
	private PhraseItem currentPhrase;

	/**
	 * ready is set by setParameters, running lasts from start until finish, failure or cancel, and
	 * cancelRequested is consumed by cancelIfRequested.
	 */
	private boolean ready, cancelRequested, running;
	private PositionListener soundListener;
	private Callback phraseCallback;
	private PhrasebookView listener;

	private Queue<PhraseItem> phraseQueue;
	private Queue<CategoryItem> categoryQueue;
	
	/**
	 * Read directly by PhraseCallback and PhraseSoundListener; startTime is reset before each
	 * audio request so the debug log can show elapsed milliseconds.
	 */
	boolean debug, playAudio;
	long startTime;
	private int phraseCount;

	@Override
	public void onPhrasesLoaded(SessionResult result) {
		super.onPhrasesLoaded(result);

		if (cancelIfRequested())
			return;
		// Even a null or empty result still advances to the next category below.
		if (result != null && result.hasItems()) {
			List<PhraseItem> phrases = new ArrayList<PhraseItem>();
			for (BaseItem bi : result.items) {
				bi.setOwner(requester);
				bi.setPack(category);
				if (bi.getType() == ItemType.CATEGORY) {
					// Only one level of nesting is flattened, and sub-items get an owner but no
					// pack.
					for (BaseItem subItem : ((CategoryItem) bi).getSubItems()) {
						subItem.setOwner(requester);
						if (subItem.getType() == ItemType.PHRASE) {
							phrases.add((PhraseItem) subItem);
						}						
					}

				} else if (bi.getType() == ItemType.PHRASE) {
					phrases.add((PhraseItem) bi);
				}
			}
			phraseQueue.addAll(phrases);
		}
		loadNextCategory();
	}

	@Override
	public void onCategoryLoaded(SessionResult result) {
		super.onCategoryLoaded(result);

		if (cancelIfRequested())
			return;
		
		// The queue is replaced rather than appended to, and it must exist before onPhrasesLoaded
		// calls loadNextCategory.
		categoryQueue = new ArrayDeque<CategoryItem>(result.categories);
		loadNextCategory();
	}

	@Override
	public void onUsersLoaded(String requestId, Collection<Pack> packs) {
		super.onUsersLoaded(requestId, packs);

		if (packs == null) {
			fail("Error loading phrasebook");
			return;
		}

		category = null;
		for (Pack pack : packs) {
			if (pack.getId() == this.phrasebookId) {					
				category = pack;
				break;
			}
		}

		if (category != null) {
			appendLog("Loading categories");
			SessionManager.loadCategories(new SessionRequest(category.getId(), this.languageCode), this);
		} else {
			fail("Error loading phrasebook");
		}
	}
	
	private void loadNextCategory() {
		// When every category is done, the total is fixed in phraseCount so that progress can be
		// reported against it.
		if (categoryQueue.size() == 0) {
			if (listener != null)
				listener.onResult(describe(0, this.phraseCount = phraseQueue.size()));
			nextPhrase();
		}
		else {
			CategoryItem category = categoryQueue.poll();
			appendLog(String.format("Category: %s (Loading Phrases)", category.getText()));
			SessionManager.loadPhrases(new SessionRequest(this.phrasebookId, category.getId(), this.languageCode, this.languages), this);
		}
	}
	
	private void nextPhrase() {		
		if (cancelIfRequested())
			return;
		
		if(phraseQueue.size() == 0) {
			finishOperation();
		} else {			
			playPhrase(phraseQueue.poll());
		}
	}

	private void finishOperation() {
		cancelRequested = true;
		running = false;
		appendLog("Operation finished.");
		if (listener != null)
			listener.onFinish();
	}

	private void playPhrase(PhraseItem phraseItem) {
		if (listener != null)
			listener.onResult(describe(phraseCount - phraseQueue.size(), phraseCount));
		currentPhrase = phraseItem;
		appendLog(String.format("Phrase: %s (Loading audio)", currentPhrase.getSpannedText()));
		startTime = System.currentTimeMillis();
		currentPhrase.startAudio(getPhraseCallback());
	}
	
	final void playDictionAudio() {
		// With no current phrase, or a phrase without audio, work on this phrase ends and the
		// queue advances.
		if (currentPhrase == null || !currentPhrase.hasAudio())
			nextPhrase();
		else {
			appendLog(String.format("Phrase: %s (Loading diction audio)", currentPhrase.getSpannedText()));
			startTime = System.currentTimeMillis();
			currentPhrase.startAudio(getPhraseCallback());
		}
	}

	private String getLanguagesText() {
		if (languagesText == null) {
			StringBuilder sb = new StringBuilder();
			// Joined once and cached, so en and fr become "en, fr"; setParameters clears the cache
			// when the languages change.
			for (int x = 0; x < languages.length; ++x) {
				sb.append(languages[x]);
				if (x + 1 != languages.length)
					sb.append(", ");
			}
			languagesText = sb.toString();
		}
		return languagesText;
	}

	private void fail(String error) {
		cancelRequested = true;
		running = false;
		appendLog(error);
		if (listener != null)
			listener.onFinish();
	}

	// region API

	public String describe(int lastPhraseCount, int totalPhraseCount) {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("Phrasebook ID: %s\n", String.valueOf(this.phrasebookId))); 
		sb.append(String.format("Phrasebook Language: %s\n", this.languageCode)); 
		sb.append(String.format("Request Languages: %s", getLanguagesText())); 

		// -1 marks a description made before any loading: describe(-1, -1) omits the count line,
		// while describe(3, 10) appends "Phrases Count: 3/10".
		if (totalPhraseCount != -1)			
			sb.append(String.format("\nPhrases Count: %s/%s", lastPhraseCount, totalPhraseCount));
		return sb.toString();
	}

	public PhrasebookTask setListener(PhrasebookView listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public boolean isRunning() {
		return running;
	}
	
	@Override
	public void start() {
		// Ignores a second start while running and any start before valid parameters; each run
		// gets a fresh phraseQueue.
		if (running || !ready)
			return;
		cancelRequested = false;
		running = true;		
		phraseQueue = new ArrayDeque<PhraseItem>();
		if (listener != null)
			listener.onStart();
		appendLog("Loading phrasebook");
		SessionManager.requestPhrasebooks(LanguageManager.getLanguage(), this);
	}

	@Override
	public void setParameters(CrawlerIntent params) {
		languagesText = null;
		ready = false;
		phrasebookId = params.getId();
		languageCode = params.getLang();
		languages = params.getLangSet();
		// An id of -1, an empty language code or no request languages leaves ready false until
		// valid parameters are set.
		if (phrasebookId == -1 || StringUtils.isEmpty(languageCode) || languages == null || languages.length == 0) {
			fail("Parameters Invalid.");
			ready = false;
			if (listener != null)
				listener.onResult("");
		} else {
			ready = true;
			if (listener != null)
				listener.onResult(describe(-1, -1));
		}
	}	

	@Override
	public void cancel() {
		// Only sets a flag; the next callback's cancelIfRequested stops the chain and notifies the
		// listener.
		if (running)
			cancelRequested = true;
	}

	// endregion
	
	// region Delegates

	public PositionListener getSoundListener() {
		// Created lazily and reused, so every playback shares one listener instance.
		if (soundListener == null)
			soundListener = new PhraseSoundListener(this);
		return soundListener;
	}
	
	public Callback getPhraseCallback() {
		if (phraseCallback == null) {
			phraseCallback = new PhraseCallback(this);
		}
		return phraseCallback;
	}
	
	// endregion

	final boolean cancelIfRequested() {
		// Clears the flag as it acts, so one request stops exactly one pending step.
		if (cancelRequested) {
			cancelRequested = false;
			running = false;
			appendLog("Operation canceled.");
			if (listener != null)
				listener.onFinish();
			return true;
		}
		return false;
	}
	
	@Override
	public void setPlayAudio(boolean playAudio) {
		this.playAudio = playAudio;
	}
	
	@Override
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
		
	void appendLog(String message) {
		// Kept in the full log and also forwarded line by line to the listener.
		log.append(message);
		log.append("\n");
		if (this.listener != null)
			this.listener.onMessage(message);
	}
}
