/*
 * Represents one phrase of a pack. It builds the phrase's displayed text from per-locale
 * translations and controls playback of its audio. buildParts walks the part types in order: the
 * first text part goes into builtText, and the rest are styled and appended, each on a new line,
 * to commentText. A null builtText marks both texts as stale. play points the owner's media loader
 * at this phrase, then either plays a cached file or passes a PhraseAudioCallback to the owner,
 * which later calls playFile or notifyState. The view is held through a SoftReference, so state
 * changes reach it only while one is attached.
 */
package com.zenvitor.android.phrases;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.device.LineSeparator;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.LanguageResolver;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.smiles.BraceSpanParser;
import com.zenvitor.android.help_classes.smiles.ColorTagParser;
import com.zenvitor.android.help_classes.smiles.LinkParser;
import com.zenvitor.android.help_classes.smiles.SimpleLinkParser;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanSpec;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.media.PositionListener;
import com.zenvitor.android.media.SourceType;
import com.zenvitor.android.model.PlaybackState;
import com.zenvitor.android.model.Placement;
import com.zenvitor.android.model.TextDetail;
import com.zenvitor.android.lessons.LessonChangeListener;
import com.zenvitor.android.lessons.LessonInfo;
import com.zenvitor.android.lessons.LessonListener;
import com.zenvitor.android.lessons.MapStringStore;
import com.zenvitor.android.lessons.Refreshable;
import com.zenvitor.android.lessons.TranslationCache;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.MediaFile;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PhraseItem extends BaseItem implements PhraseDataSource, Refreshable, LessonListener, LessonChangeListener, PositionListener {

	private Pack pack;
	private TranslationCache smileContext;
	/**
	 * Boxed so that null means "not yet read from JSON"; the getters fill it on first use, and the
	 * setters override the JSON value.
	 */
	private Integer fbId;
	private Integer catId;
	/**
	 * Both text getters test only this field, so setting it to null is what forces a rebuild of
	 * builtText and commentText together.
	 */
	protected SpannableStringBuilder builtText;
	protected CharSequence commentText;
	public boolean autoPlay;
	/**
	 * Current audio node. getAudioTask creates it, then steps along its parent link. It is
	 * package-visible so PhraseAudioCallback can restore it.
	 */
	FileNode fileNode;
	PlaybackState playState = PlaybackState.STOPPED;
	/**
	 * Reset to TOP on every build; it becomes BOTTOM only when a translation is appended after the
	 * main text.
	 */
	private Placement placement = Placement.NONE;
	
	private SoftReference<PhraseView> rendererRef = new SoftReference<PhraseView>(null);

	public PhraseItem(JSONObject jsonRequest) {
		super(jsonRequest);
	}
	
	public int getPhraseId() {
		return getId();
	}
	
	public int getFbId() {
		if (fbId == null)
			fbId = readInt("fb");
		return fbId;
	}
	
	/**
	 * Falls back to the "en" entry when the locale has none, and to an empty string when neither
	 * exists.
	 */
	public String getTranslation(String localeKey) {
		Map<String, OverrideMeaning> translations = getTranslations();
		OverrideMeaning meaning = translations.get(localeKey);
		if (meaning == null)
			meaning = translations.get("en");
		return meaning != null ? meaning.getText() : "";
	}

	public void setRenderer(PhraseView renderer) {
		rendererRef = new SoftReference<PhraseView>(renderer);		
	}
	
	@Override
	public void setPack(Pack pack) {
		this.pack = pack;
	}

	@Override
	public void onLessonLoaded(LessonInfo info) {
		PhraseView renderer = getRenderer();
		if (renderer != null)
			renderer.setPhraseData(info);
	}

	/**
	 * A node that already has a file goes straight to the callback as a MediaFile with an empty
	 * name. Otherwise the task and callback are handed to the owner's removeItem, together with
	 * the display meaning and the main locale.
	 */
	public void startAudio(Callback callback) {
		FileNode task = getAudioTask();
		if (task.hasFile())
			callback.onEvent(new MediaFile("", task.getFile()));
		else 
			getOwner().removeItem(getDisplayMean(), getMainLocale(), task, callback);			
	}
	
	public void setCatId(Integer catId) {
		this.catId = catId;
	}

	@Override
	public ItemType getType() {
		return ItemType.PHRASE;
		
	}

	@Override
	public void onStarted(int position) {
		playState = PlaybackState.PLAYING;
		notifyState(playState);
	}

	@Override
	public void onStopped(int position) {
		playState = PlaybackState.STOPPED;
		notifyState(playState);
	}
	
	/**
	 * The view is detached only if it is the one currently held, so a stale view cannot drop a
	 * newer one. The argument must not be null.
	 */
	public void clearRenderer(PhraseView renderer) {
		if (renderer.equals(rendererRef.get()))
			rendererRef = new SoftReference<PhraseView>(null);	
	}

	@Override
	public void onLessonChanged(LessonInfo info) {
		// Clearing both texts makes the next getSpannedText or getCommentText rebuild them from
		// the changed lesson.
		builtText = null;
		commentText = null;
		PhraseView renderer = getRenderer();
		if (renderer != null)
			renderer.showLoading();		
	}

	@Override
	public String getKey() {
		// Reading the spanned text builds the parts if they are stale. A phrase with no text part
		// gives an empty key.
		CharSequence text = getSpannedText();
		return text != null ? text.toString() : "";
	}
	
	public void setFbId(int fbId) {
		this.fbId = fbId;
	}
	
	public int getCatId() {
		if (catId == null)
			catId = readInt("cat");
		return catId;
	}
	
	public String getLanguage() {
		return readString("language");
	}
	
	public Map<String, OverrideMeaning> getTranslations() {
		return JsonUtils.parseObjectMap(readObject("translations"), OverrideMeaning.FACTORY);
	}
	
	/**
	 * Requires setPack to have been called first, since pack is dereferenced directly.
	 */
	public String getMainLocale() {
		return pack.getMainLocale();
	}
	
	public String getMean() {
		return readString("mean");
	}
	
	public String getOverMean() {
		return readString("overmean");
	}
	
	public String getAudioTag() {
		return getStringIfPresent("audiotag", "");
	}
	
	public String getAudioTagDctt() {
		return getStringIfPresent("audiotagdcttn", "");
	}
	
	public PlaybackState getPlayState() {
		return playState;
	}
	
	public void play() {
		// Guarded by a settings flag, so the analytics event is sent only while that flag is still
		// false.
		if (!AppPreferences.instance.getSettings().isPbAudioOnce()) {
			AppPreferences.instance.getSettings().setPbAudioOnce(true);
			Map<String, String> eventData = new HashMap<String, String>();
			eventData.put("Action", "PB Audio once");
			AnalyticsTracker.logEventWithParams("Action Chat", eventData);
		}
		
		// NONE is reported while the audio is still unavailable. playFile or PhraseAudioCallback
		// later moves the state to PLAYING or STOPPED.
		playState = PlaybackState.NONE;
		notifyState(playState);
		// The loader source is set before the audio is requested. PhraseAudioCallback compares
		// these two values to reject a result that arrives after another play.
		getOwner().getMediaLoader().sourceType = SourceType.PHRASE;
		getOwner().getMediaLoader().sourceId = getId();
		
		// The node is saved before getAudioTask may advance fileNode, so the callback can restore
		// it if no file arrives.
		FileNode prev = fileNode;
		FileNode task = getAudioTask();
		
		if (task.hasFile())
			playFile(task.getFile());
		else
			getOwner().removeItem(getDisplayMean(), getMainLocale(), task, new PhraseAudioCallback(this, task, prev));
	}

	public boolean hasAudio() {
		// False until getAudioTask has run at least once.
		return fileNode != null && fileNode.getParent().isFolder();
	}

	protected PhraseView getRenderer() {
		return rendererRef.get();
	}

	public void stop() {
		playState = PlaybackState.STOPPED;
		getOwner().getMediaLoader().stop();		
	}

	public Pack getPack() {
		return pack;
	}
	
	public Placement getPlacement() {
		return placement;
	}
	
	/**
	 * Returning null makes buildParts use the pack's part types; TypedPhraseItem supplies its own
	 * list.
	 */
	protected List<TextDetail> getPartTypes() {
		return null;
	}
	
	protected void buildParts() {
		placement = Placement.TOP;
		PhraseContext ctx = getOwner();
		String mainLocale = pack.getMainLocale();
		String codePhrase = LanguageResolver.resolveLanguage(ctx.getLocale(), pack);
		Map<String, OverrideMeaning> translations = getTranslations();
		OverrideMeaning omMainLocale = translations.get(mainLocale);
		OverrideMeaning omPhraseLocale = translations.get(codePhrase);
		
		// Comments, transcription and translation appear only when the resolved phrase language
		// differs from the pack's main locale. For example, with main locale "en" and resolved
		// "de", TEXT comes from the "de" entry and TRANSLATION from the "en" entry. If both are
		// "en", only the "en" TEXT is shown.
		boolean resolvedLocales = !mainLocale.equalsIgnoreCase(codePhrase);
		boolean hasText = false;
		builtText = null;
		commentText = null;
		List<TextDetail> lst = getPartTypes();
		if (lst == null)
			lst = pack.getPartTypes();
		// With differing locales and the list [TEXT, TRANSLATION], TEXT fills builtText, and
		// TRANSLATION is appended in blue to commentText with placement set to BOTTOM. With
		// [TRANSLATION, TEXT], the translation becomes builtText, the text goes to commentText,
		// and placement stays TOP.
		for (TextDetail type : lst) {
			switch (type) {
			case COMMENTS:
				if (resolvedLocales) { 
					// The comment is taken from the main-locale entry, keyed by the resolved
					// phrase language.
					if (omMainLocale != null && !TextUtils.isEmpty(omMainLocale.getComment(codePhrase)))
						commentText = concatText(commentText, omMainLocale.getComment(codePhrase), codePhrase, type);
				}
				break;
			case TRANSCRIPTION:
				if (resolvedLocales) {
					if (omMainLocale != null && !StringUtils.isEmpty(omMainLocale.getTranscription()))
						commentText = concatText(commentText, omMainLocale.getTranscription(), mainLocale, type);				
				}
				break;
			case TEXT:
				// When the locales match, hasText stops a second TEXT entry from being added once
				// one has been shown.
				if ((!hasText || resolvedLocales) && omPhraseLocale != null && !TextUtils.isEmpty(omPhraseLocale.getText())) {
					if (builtText == null) {
						builtText = buildSpannable(omPhraseLocale.getText(), codePhrase, type);
						hasText = true;
					} else {
						commentText = concatText(commentText, omPhraseLocale.getText(), codePhrase, type);
						hasText = true;
					}
				}
				break;
			case TRANSLATION:
				if (resolvedLocales && (!hasText || resolvedLocales)) {
					if (omMainLocale != null && !TextUtils.isEmpty(omMainLocale.getText())) {
						if (builtText == null) {
							builtText = buildSpannable(omMainLocale.getText(), mainLocale, type);
							hasText = true;
						} else {
							placement = Placement.BOTTOM;
							commentText = concatText(commentText, omMainLocale.getText(), mainLocale, type);
							hasText = true;
						}
					}
				}
				break;				
			}
		}
	}
	
	/**
	 * If no part produced text, builtText stays null, so every call rebuilds the parts and returns
	 * null.
	 */
	public CharSequence getSpannedText() {
		if (builtText == null)
			buildParts();
		return builtText;
	}
	
	public CharSequence getCommentText() {
		if (builtText == null)
			buildParts();
		return commentText;
	}

	@Override
	public void refresh() {
		PhraseView renderer = getRenderer();
		if (renderer != null)
			renderer.hideLoading();
	}
	
	public TranslationCache getSmileContext() {
		// Created once, then shared by every link parser built for this item.
		if (smileContext == null)
			smileContext = new TranslationCache(new MapStringStore());
		return smileContext;
	}
	
	private String getDisplayMean() {
		String m = getOverMean();
		// The override meaning is used when it is non-empty; otherwise the plain meaning is used.
		return TextUtils.isEmpty(m) 
				? getMean()
				: m;
	}
	
	// The first call creates the audio node; later calls step to its linked node.
	private FileNode getAudioTask() {
		// The first node links to itself. A second node for the dctt tag is registered through the
		// owner's addItem only when its name is non-empty. If SwapCallback later gets a true flag,
		// the two nodes link to each other, and successive calls alternate first, second, first.
		// Without that swap, every call returns the first node.
		if (fileNode == null) {
			FileNode first = new FileNode(getAudioTag(), 0);
			first.setParent(first);
			fileNode = first;
			FileNode second = new FileNode(getAudioTagDctt(), 1);
			if (!second.isNameEmpty()) {
				getOwner().addItem(getDisplayMean(), getMainLocale(), second, new SwapCallback(this, first, second));	
			}	
		} else
			fileNode = fileNode.getParent();
		return fileNode;		
	}	

	private SpannableStringBuilder buildSpans(SpannableStringBuilder str, String localeCode, TextDetail partType) {
		// Color tags are processed first, then brace spans, then links, and finally smile tags.
		str = SpanUtils.replaceTags(str, ColorTagParser.TAG_PATTERN, new ColorTagParser());
		str = SpanUtils.replaceTags(str, BraceSpanParser.BRACE_PATTERN, new BraceSpanParser(this));
		// Comments and transcriptions get a SimpleLinkParser. Text and translation get a clickable
		// LinkParser with this item as click listener.
		if (partType == TextDetail.COMMENTS || partType == TextDetail.TRANSCRIPTION) {
			str = SpanUtils.replaceTags(str, LinkParser.LINK_PATTERN, new SimpleLinkParser(
					new SpanSpec(localeCode, partType).setLabel(String.valueOf(getId())), 
					getSmileContext()));
		} else {
			LinkParser linkParser = new LinkParser(new SpanSpec(localeCode, partType).setLabel(String.valueOf(getId()))).setClickListener(this);
			// Long click is enabled only while builtText is still null, which is the case only
			// when the main text part is being built.
			linkParser = linkParser.setLongClickListener(builtText == null ? this : null);
			str = SpanUtils.replaceTags(str, LinkParser.LINK_PATTERN, linkParser.setLinkHandler(getSmileContext()));
		}
		SpanUtils.applySpans(str, SmileParser.SMILE_TAG_PATTERN, new SmileParser());
		return str;
	}
	
	private SpannableStringBuilder buildSpannable(String text, String localeCode, TextDetail partType) {
		return buildSpans(new SpannableStringBuilder(text), localeCode, partType);
	}	

	private CharSequence concatText(CharSequence currentText, String appending, String localeCode, TextDetail type) {
		SpannableStringBuilder b = new SpannableStringBuilder();
		// The whole appended part is styled, then run through buildSpans. After the first part, it
		// is joined to the existing text with the device line separator.
		b.append(appending);
		CharSequence spanned;
		if (type == TextDetail.TRANSCRIPTION || type == TextDetail.COMMENTS) {
			applyStyle(b, type);
			spanned = buildSpans(b, localeCode, type);
		} else {
			applyStyle(b, type);
			spanned = buildSpans(b, localeCode, type);
		}
		
		return currentText != null
				? TextUtils.concat(currentText, LineSeparator.getLineSeparator(), spanned)
				: spanned;
	}
	
	private static void applyStyle(SpannableStringBuilder b, TextDetail type) {
		CharacterStyle style = null;
		switch (type) {
		case COMMENTS:
			style = ColorTagParser.italicStyle();
			break;
		case TRANSCRIPTION:
			style = ColorTagParser.pinkStyle();
			break;
		case TRANSLATION:
			style = ColorTagParser.blueStyle();
			break;
		default:
			break;
		}
		
		// TEXT gets no style. SPAN_EXCLUSIVE_INCLUSIVE lets the span cover text inserted at its
		// end.
		if (style != null)
			b.setSpan(style, 0, b.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	}	

	void notifyState(PlaybackState playState) {
		PhraseView renderer = getRenderer();
		if (renderer != null)
			renderer.onPlayState(playState);
	}

	void playFile(File file) {
		// When the file is missing, nothing is played and the state is left as it was, for example
		// the NONE set by play.
		if (file.exists()) {
			// The item itself is passed to the loader along with the absolute path.
			getOwner().getMediaLoader().play(file.getAbsolutePath(), this, null);
			playState = PlaybackState.PLAYING;
			notifyState(playState);
		}
	}	
}
