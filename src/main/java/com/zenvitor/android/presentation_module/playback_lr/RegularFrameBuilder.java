package com.zenvitor.android.presentation_module.playback_lr;

import android.app.IntentService;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zenvitor.android.database.tables.EntityReader;
import com.zenvitor.android.database.tables.LessonRepository;
import com.zenvitor.android.database.tables.PresetDao;
import com.zenvitor.android.database.tables.ProxyPresetDao;
import com.zenvitor.android.distortion.PinyinConverter;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.AudioMode;
import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.model.WordGame;
import com.zenvitor.android.model.LinkedItem;
import com.zenvitor.android.model.GridMode;
import com.zenvitor.android.model.MediaType;
import com.zenvitor.android.model.WordOrderMode;
import com.zenvitor.android.model.ContentSource;
import com.zenvitor.android.model.Position;
import com.zenvitor.android.model.ElementCategory;
import com.zenvitor.android.model.SplitMode;
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.FileItem;
import com.zenvitor.android.model.OverrideSettings;
import com.zenvitor.android.items.ItemRef;
import com.zenvitor.android.items.ExtendedItem;
import com.zenvitor.android.settings.AppSettings;
import com.zenvitor.android.settings.PlaybackSettings;
import com.zenvitor.android.settings.WordSettings;
import com.zenvitor.android.settings.PullToRefreshSettings;
import com.zenvitor.android.data.serialization.ElementList;
import com.zenvitor.android.data.serialization.TextSettings;
import com.zenvitor.android.data.serialization.ColorParams;
import com.zenvitor.android.presentation_module.PlayMode;
import com.zenvitor.android.presentation_module.common.PointerSettings;
import com.zenvitor.android.intents.FrameGenerationIntent;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

public class RegularFrameBuilder extends FrameBuilder {
	/**
	 * Filled only by findAlternateText and keyed by item id alone; addAnswer clears it for each
	 * intent, so entries stay only for that intent's preset and locale.
	 */
	private final SparseArray<List<ItemRef<WordGame>>> listCache = new SparseArray<List<ItemRef<WordGame>>>();
	private final PlaybackQueue mainPool = new PlaybackQueue();
	private final PlaybackQueue auxPool = new PlaybackQueue();
	private final FontResolver scheduler;
	private final PresetDao contentSource;
	private final EntityReader frameSource;
	private final FrameSelector styler;
	private final LessonRepository wrapperFactory;
	private final PinyinConverter textConverter;
	private com.zenvitor.android.presentation_module.common.PlaybackSettings presetSettings;
	private PointerSettings overlayStyle;

	public RegularFrameBuilder(IntentService intentService) {
		super(intentService, PlaybackMode.REGULAR);
		scheduler = new FontResolver(mainPool.getSelector());
		contentSource = new PresetDao();
		frameSource = new EntityReader();
		styler = new FrameSelector();
		wrapperFactory = new LessonRepository();
		textConverter = new PinyinConverter();
	}

	@Override
	protected int getBatchSize() {
		return 2;
	}

	@Override
	public void addAnswer(FrameGenerationIntent intent) {
		super.addAnswer(intent);
		startGenerating();

		com.zenvitor.android.presentation_module.common.PlaybackSettings playSettings = new com.zenvitor.android.presentation_module.common.PlaybackSettings(intent.getPlayItem());
		// Must be set before fillFrames, because addFallbackFrame and findAlternateText read
		// presetSettings.
		presetSettings = playSettings;
		listCache.clear();
		int presetId = playSettings.getPid();

		ExtendedItem preset = new ProxyPresetDao().findById(presetId);
		if (preset != null) {
			AppLog.logMessage("FrameBuilder -> Started generation of frames for preset: " + preset.count);
			AppSettings baseSettings = (AppSettings) contentSource.findPreset(preset.level, preset.count);
			int profileId = playSettings.getStoredProfileId();
			AppSettings settings = baseSettings;
			// Only a positive profile id adds an override layer that delegates to the base
			// settings. Zero or a negative id uses the base settings directly.
			if (profileId > 0) {
				OverrideSettings overrideSettings = wrapperFactory.loadOverride(preset.level, profileId);
				overrideSettings.setDelegate(baseSettings);
				settings = overrideSettings;
			}
			fillFrames(preset.level, settings, preset.count);
			AppLog.logMessage("FrameBuilder -> Finished generation of frames for preset: " + preset.count);
		}
		// Runs whether or not the preset was found, so every startGenerating is paired with a
		// finish.
		finishGenerating();
	}

	private void fillFrames(int presetId, AppSettings settings, int minimumFrames) {
		// Cleared so that this run builds its own overlay style instead of reusing one from an
		// earlier intent.
		overlayStyle = null;
		PlaybackSettings playback = settings.getPlaybackSettings();
		applySettings(playback);
		scheduler.play(presetId, settings);
		styler.loadFromSettings(settings);
		PlayMode playMode = presetSettings.getPlayMode();
		// An explicit play mode overrides the layout from settings. Only when toSourceKind returns
		// null is the playback frame layout used.
		ElementList frameBlocks = toSourceKind(playMode);
		if (frameBlocks == null)
			frameBlocks = playback.getPlayMode().getState();
		List<LinkedItem> linkedWords = selectFrames(playback.getWordsOrder(), presetId, minimumFrames, settings.getDetails());
		// Runs before the word loop and styles the fallback frame with a null word, which selects
		// the system defaults in applyStyle.
		addFallbackFrame(linkedWords, settings, minimumFrames);
		// Stops early once isReady() reports true, even if words remain.
		for (int i = 0; i < linkedWords.size() && !isReady(); i++) {
			LinkedItem linked = linkedWords.get(i);
			WordGame playItem = linked.getItem();
			Position wordPosition = linked.getElement();

			ElementList wordBlocks = frameBlocks;
			if (wordPosition == Position.FIRST || wordPosition == Position.LAST)
				if (!frameBlocks.contains(BitFlags.FLAG_1) && !mainPool.hasItems(ElementCategory.PICTURE) && !mainPool.hasItems(ElementCategory.VIDEO)) {
					wordBlocks = new ElementList(frameBlocks.toArray(new BitFlags[0]));
					wordBlocks.add(BitFlags.FLAG_1);
				}

			// The scheduler is stopped and mainPool reloaded for this word's range before any of
			// its frames draw media from it.
			scheduler.stop();
			mainPool.loadRange(presetId, playItem.getId());

			addFrameItems(wordBlocks, settings, linkedWords, i, playMode);
			mainPool.fillPlaylist();
		}
		mainPool.load(presetId);
	}

	private void applySettings(PlaybackSettings settings) {
		mainPool.reset();
		mainPool.setShuffle(settings.isRotateMedia());
		mainPool.setActive(settings.isKeepVoice());

		auxPool.reset();
		auxPool.setShuffle(settings.isRotateMedia());
		auxPool.setActive(settings.isKeepVoice());
	}

	private List<LinkedItem> selectFrames(WordOrderMode order, int presetId, int minimumFrames, ContentSource contentDb) {
		// A random start is used only for RANDOM order; every other order passes null.
		Random startIndex = (order == WordOrderMode.RANDOM)
				? mainPool.getSelector().getRandom()
				: null;
		List<LinkedItem> entries = (contentDb == ContentSource.COURSE)
				? frameSource.readCourseFrames(presetId, minimumFrames, startIndex)
				: frameSource.readFrames(presetId, minimumFrames, startIndex);
		return entries;
	}

	private void addFrameItems(ElementList frameBlocks, AppSettings settings, List<LinkedItem> frames, int position, PlayMode mode) {
		WordGame mainItem = frames.get(position).getItem();
		List<ItemRef<WordGame>> subItems = frameSource.readRefs(mainItem.getExtraBasic(), "content");
		// Only the first linked sub-item is used as the secondary entry.
		ItemRef<WordGame> ref2 = subItems.size() > 0 ? subItems.get(0) : null;
		LinkedWordGame combined = new LinkedWordGame(mainItem, ref2);
		boolean hasSecondary = ref2 != null;
		if (hasSecondary) {
			auxPool.reset();
			auxPool.loadRange(ref2.index, ref2.getId());
		}

		BitFlags linkFlag = BitFlags.FLAG_4;
		boolean includeVideo = settings.getPlaybackSettings().isAllowVideo()
				&& mainItem.getTextSettings().getCategories().contains(MediaType.VIDEO)
				&& frameBlocks.contains(linkFlag);
		boolean includePictures = mainItem.getTextSettings().getCategories().contains(MediaType.PICTURES);

		for (int ci = 0; ci < frameBlocks.size(); ci++) {
			BitFlags setElement = frameBlocks.get(ci);

			// Checked before the plain FLAG_1 case, since a blank slot also matches FLAG_1.
			if (isBlankSlot(setElement)) {
				WordWithWordFrame virtualWordFrame = buildTextItem(combined, setElement, settings, position);
				// The last argument is true only when fewer than getBatchSize() (2) frames were
				// selected.
				applyFrameStyle(virtualWordFrame, settings, mainItem, frames.size() < getBatchSize(), mode);
			} else if (setElement.isSetIn(BitFlags.FLAG_1)) {
				WordFrame wordFrame = buildAudioItem(combined, settings, position, setElement);
				applyFrameStyle(wordFrame, settings, mainItem, frames.size() < getBatchSize(), mode);
			} else {
				PlaybackQueue detailsPool = (combined.items != null ? auxPool : mainPool);
				if (detailsPool.hasItems(ElementCategory.PICTURE) || detailsPool.hasItems(ElementCategory.VIDEO)) {
					int totalImages = detailsPool.countOf(ElementCategory.PICTURE);
					int totalVideos = detailsPool.countOf(ElementCategory.VIDEO);

					int slideCount = settings.getPlaybackSettings().getSlidesCount();
					// -1 means the slide count follows the available media
					if (slideCount == -1) {
						// Worked example with 5 pictures and 3 videos: pictures and video both
						// included gives 3 slides; video excluded gives 5. With pictures excluded
						// it stays at 3, and each pass builds only what its flags allow.
						slideCount = totalVideos;
						if (totalImages > 0 && includePictures) {
							slideCount = (totalVideos > 0 && includeVideo)
									? Math.min(totalImages, totalVideos)
									: totalImages;
						}
					}
					for (int pi = 0; pi < slideCount; pi++) {
						if (includePictures && detailsPool.hasItems(ElementCategory.PICTURE)) {
							PictureItem itemImage = buildPictureItem(combined, settings, position, frameBlocks, setElement);
							applyFrameStyle(itemImage, settings, mainItem, frames.size() < getBatchSize(), mode);
						}

						if (includeVideo && detailsPool.hasItems(ElementCategory.VIDEO)) {
							VideoFrame videoFrame = buildVideoItem(combined, settings, position, frameBlocks, setElement);
							applyFrameStyle(videoFrame, settings, mainItem, frames.size() < getBatchSize(), mode);
						}
					}
				} else if (ci - 1 >= 0 && ci + 1 < frameBlocks.size() && frameBlocks.get(ci - 1) == BitFlags.FLAG_1 && frameBlocks.get(ci + 1) == BitFlags.FLAG_1) {
					break;
				}
			}
		}

		// The aux pool is finished and loaded only when a secondary reference was found.
		if (hasSecondary) {
			auxPool.fillPlaylist();
			auxPool.load(ref2.index);
		}
	}

	private WordWithWordFrame buildTextItem(LinkedWordGame source, BitFlags flags, AppSettings settings, int frameIndex) {
		String title = resolveCaption(source, flags);
		String subtitle = resolveSubtitle(source, flags);
		WordWithWordFrame textItem = new WordWithWordFrame(title, subtitle, source.item.getId());
		applyAudioOptions(source.item, textItem, settings, frameIndex);
		return textItem;
	}

	private WordFrame buildAudioItem(LinkedWordGame source, AppSettings settings, int frameIndex, BitFlags flags) {
		String caption = resolveCaption(source, flags);
		WordSettings wordSettings = settings.getWordSettings();
		EnumSet<SplitMode> viewModes = wordSettings.getDisplayMode();
		WordGame primary = source.item;
		// A split frame needs all three: SPLIT display mode, the split-audio setting, and split
		// audio present in mainPool.
		WordFrame audioItem = (viewModes.contains(SplitMode.SPLIT) && wordSettings.isUseSplitAudio() && mainPool.hasItems(ElementCategory.AUDIO_SPLIT))
				? new WordSplitFrame(caption, primary.getId())
				: new WordFrame(caption, primary.getId());
		applyAudioOptions(primary, audioItem, settings, frameIndex);
		return audioItem;
	}

	private void applyAudioOptions(WordGame word, WordFrame audioItem, AppSettings settings, int itemIndex) {
		ElementCategory mediaType;
		EnumSet<SplitMode> viewModes = settings.getWordSettings().getDisplayMode();
		if (settings.getPlaybackSettings().isAllowSound()) {
			// SPLIT display prefers split audio and falls back to normal audio; any other display
			// mode prefers normal audio and falls back to split.
			if (viewModes.contains(SplitMode.SPLIT)) {
				mediaType = mainPool.hasItems(ElementCategory.AUDIO_SPLIT)
						? ElementCategory.AUDIO_SPLIT
						: ElementCategory.AUDIO_NORMAL;
			} else if (mainPool.hasItems(ElementCategory.AUDIO_NORMAL)) {
				mediaType = ElementCategory.AUDIO_NORMAL;
			} else {
				mediaType = ElementCategory.AUDIO_SPLIT;
			}
			// When mainPool holds neither category, no audio path is set.
			if (mainPool.hasItems(mediaType)) {
				// A random pick is made only for randA words when the pool has no current item of
				// that category.
				FileItem audio = word.getTextSettings().isRandA() && !mainPool.hasCurrent(mediaType)
						? mainPool.pickRandom(mediaType)
						: mainPool.next(mediaType);
				audioItem.setDescription(audio.getFile().getPath());
			}
		}
		if (audioItem.getSourceInfo() == ExerciseType.WORD) {
			audioItem.reset();
		}
		audioItem.setCount(itemIndex);
		audioItem.setRtl(word.getTextSettings().isRtl());
	}


	private PictureItem buildPictureItem(LinkedWordGame playItem, AppSettings settings, int position, ElementList frameBlocks, BitFlags flags) {
		BitFlags secondaryFlags = flags.getSecondary();
		GridMode gridMode = playItem.item.getGrid();
		// A non-default grid on the word overrides the slot's secondary layout. With DEFAULT, the
		// grid is derived from that layout instead.
		if (gridMode != GridMode.DEFAULT) {
			secondaryFlags = gridToLayout(gridMode);
		} else {
			gridMode = GridMode.fromSettings(secondaryFlags);
		}
		WordGame word = playItem.item;
		PictureItem pictureItem;
		// A NONE layout yields a single picture, whose path is null when no picture could be
		// collected.
		if (!secondaryFlags.valueEquals(BitFlags.NONE)) {
			pictureItem = new PictureItem(collectPaths(ElementCategory.PICTURE, playItem, gridMode), word.getId());
		} else {
			List<FileItem> pictures = collectItems(ElementCategory.PICTURE, playItem, 1);
			String picturePath = pictures.size() > 0 ? pictures.get(0).getFile().getPath() : null;
			pictureItem = new PictureItem(picturePath, word.getId());
		}
		pictureItem.setCount(position);
		applyAudioSource(playItem, pictureItem, settings, false, frameBlocks);
		String subtitle = resolveSubtitle(playItem, flags);
		pictureItem.setTitle(TextUtils.isEmpty(subtitle) ? word.getDisplayTitle() : subtitle);
		boolean isRtl = word.getTextSettings().isRtl();
		pictureItem.setRtl(isRtl);
		// Always unflagged in a picture-flash layout.
		pictureItem.setFlagged(!frameBlocks.matches(ElementList.SET_E) && settings.getPlaybackSettings().isWordWithPicture());
		return pictureItem;
	}

	private VideoFrame buildVideoItem(LinkedWordGame playItem, AppSettings settings, int position, ElementList frameBlocks, BitFlags flags) {
		List<FileItem> videos = collectItems(ElementCategory.VIDEO, playItem, 1);
		String videoPath = videos.size() > 0 ? videos.get(0).getFile().getPath() : null;
		VideoFrame videoFrame = new VideoFrame(videoPath, playItem.item.getId());
		videoFrame.setCount(position);
		// Video frames get audio only when the word's sort order is not NONE.
		if (playItem.item.getTextSettings().getSortOrder() != AudioMode.NONE)
			applyAudioSource(playItem, videoFrame, settings, true, frameBlocks);
		String subtitle = resolveSubtitle(playItem, flags);
		videoFrame.setTitle(TextUtils.isEmpty(subtitle)
				? playItem.item.getDisplayTitle()
				: subtitle);
		videoFrame.setRtl(playItem.item.getTextSettings().isRtl());
		videoFrame.setFlagged(settings.getPlaybackSettings().isWordWithVideo());
		return videoFrame;
	}

	private List<FileItem> collectItems(ElementCategory elementType, LinkedWordGame playItem, int value) {
		List<FileItem> filesItems = new ArrayList<FileItem>(value);
		// The aux pool is used only when the entry has items and aux holds this category;
		// otherwise mainPool is used.
		addFromPool(playItem.items != null && auxPool.hasItems(elementType) ? auxPool : mainPool, elementType, filesItems, value);
		return filesItems;
	}

	private String resolveCaption(LinkedWordGame word, BitFlags flags) {
		return resolveTextWithFlags(word, flags, BitFlags.FLAG_64, BitFlags.FLAG_32, BitFlags.FLAG_16);
	}

	private String resolveSubtitle(LinkedWordGame word, BitFlags flags) {
		return resolveTextWithFlags(word, flags, BitFlags.FLAG_128, BitFlags.FLAG_256, BitFlags.FLAG_512);
	}

	/**
	 * Neither reading nor alternative gives getDisplayTitle; alternative goes to findAlternateText;
	 * reading alone gives getExtrasBasic. Tones are stripped only when reading and strip flags are
	 * both set and the text is non-null.
	 */
	private String resolveTextWithFlags(LinkedWordGame word, BitFlags wrapperFlags, BitFlags alternativeFlags, BitFlags readingFlags, BitFlags stripFlags) {
		String textValue;
		boolean wantsReading = wrapperFlags.hasAll(readingFlags);
		boolean wantsAlternative = wrapperFlags.hasAll(alternativeFlags);
		if (!wantsReading && !wantsAlternative) {
			textValue = word.item.getDisplayTitle();
		} else {
			textValue = wantsAlternative
					? findAlternateText(word, wantsReading)
					: word.item.getExtrasBasic();
			if (textValue != null && wantsReading && wrapperFlags.hasAll(stripFlags))
				textValue = textConverter.stripTones(textValue);
		}
		return textValue;
	}

	/**
	 * Returns null when the preset title is empty. It returns "" when there is no related
	 * reference, or when no linked item has non-empty text.
	 */
	private String findAlternateText(LinkedWordGame word, boolean extractBasic) {
		String result;
		String title = presetSettings.getLocale();
		if (TextUtils.isEmpty(title)) {
			result = null;
		} else {
			String related = word.item.getExtraBasic();
			if (TextUtils.isEmpty(related)) {
				result = "";
			} else {
				List<ItemRef<WordGame>> links = listCache.get(word.item.getId());
				if (links == null) {
					links = frameSource.readRefs(related, title);
					listCache.put(word.item.getId(), links);
				}
				for (ItemRef<WordGame> ref : links) {
					if (extractBasic) {
						result = ref.item.getExtrasBasic();
						if (!TextUtils.isEmpty(result))
							return result;
					} else {
						result = ref.item.getExtras();
						if (!TextUtils.isEmpty(result)) {
							return result;
						}
					}
				}
				result = "";
			}
		}
		return result;
	}

	private void applyAudioSource(LinkedWordGame playItem, TextItem item, AppSettings settings, boolean primarySource, ElementList blocks) {
		boolean hasAudioRef;
		FileItem audioSource;
		TextSettings textSettings = playItem.item.getTextSettings();
		PlaybackSettings playSettings = settings.getPlaybackSettings();
		PlaybackQueue sourcePool = playItem.items == null ? mainPool : auxPool;

		if (primarySource) {
			hasAudioRef = true;
			if (playSettings.isAllowSound()) {
				AudioMode playbackOrder = textSettings.getSortOrder();
				if (playbackOrder == AudioMode.BY_AUDIO) {
					boolean useRandom = textSettings.isRandA() && !mainPool.hasCurrent(ElementCategory.AUDIO_NORMAL);
					audioSource = useRandom
							? mainPool.pickRandom(ElementCategory.AUDIO_NORMAL)
							: mainPool.next(ElementCategory.AUDIO_NORMAL);
				} else if (playbackOrder == AudioMode.BY_PIC_AUDIO) {
					boolean useRandom = textSettings.isRandA() && !sourcePool.getShuffle();
					audioSource = useRandom
							? sourcePool.pickRandom(ElementCategory.PICTURE_AUDIO)
							: sourcePool.next(ElementCategory.PICTURE_AUDIO);
				} else {
					audioSource = null;
					hasAudioRef = false;
				}
			} else {
				audioSource = null;
				hasAudioRef = false;
			}
		} else {
			// Picture audio comes from the entry's pool unless the word is marked picA or the
			// layout is picture flash. In those cases normal word audio from mainPool is used
			// instead.
			if (!textSettings.isPicA() && !ElementList.SET_E.matches(blocks)) {
				if (playSettings.isAllowPicSound()) {
					hasAudioRef = true;
					audioSource = sourcePool.next(ElementCategory.PICTURE_AUDIO);
				} else {
					audioSource = null;
					hasAudioRef = false;
				}
			} else {
				if (playSettings.isAllowSound()) {
					boolean useRandom = textSettings.isRandA() && !mainPool.hasCurrent(ElementCategory.AUDIO_NORMAL);
					audioSource = (useRandom
							? mainPool.pickRandom(ElementCategory.AUDIO_NORMAL)
							: mainPool.next(ElementCategory.AUDIO_NORMAL));
					hasAudioRef = true;
				} else {
					audioSource = null;
					hasAudioRef = false;
				}
			}
		}

		// The split-audio fallback applies only when a source was expected but none was picked.
		// With no current split item it picks at random.
		if (audioSource == null && hasAudioRef && mainPool.hasItems(ElementCategory.AUDIO_SPLIT)) {
			boolean useRandom = !mainPool.hasCurrent(ElementCategory.AUDIO_SPLIT);
			audioSource = useRandom
					? mainPool.pickRandom(ElementCategory.AUDIO_SPLIT)
					: mainPool.next(ElementCategory.AUDIO_SPLIT);
		}
		if (audioSource != null)
			item.setDescription(audioSource.getFile().getPath());
	}

	/**
	 * A null word gets system defaults: upper case, start index -1 and opaque black.
	 */
	private void applyStyle(FramePage frame, AppSettings settings, WordGame word, PlayMode mode) {
		if (word != null) {
			boolean include;
			WordSettings wordSettings = settings.getWordSettings();
			frame.setDoubleSpace(wordSettings.isDoubleSpace());
			frame.setTypeFlags(wordSettings.getDisplayMode());
			frame.setProvider(wordSettings.getLetterCase());
			frame.setVolume(wordSettings.getFontSize());
			frame.setFontName(scheduler.getStrategyTitle());
			frame.setColor(styler.pickStartPosition());
			TransitionInfo styleInfo = styler.pickWordRange();
			frame.setStartOffset(styleInfo.startOffset);
			frame.setEndOffset(styleInfo.duration);
			ExerciseType frameType = frame.getSourceInfo();
			boolean needsView = frameType == ExerciseType.WORD || frameType == ExerciseType.WORD_SPLIT || frameType == ExerciseType.WORD_WITH_WORD;
			// Word-type frames take a start index from the styler, and all other frames take an
			// end index.
			frame.setStartIndex(needsView ? styler.pickStartIndex() : styler.pickEndIndex());
			if (needsView) {
				// Built once per fillFrames run, from the first word-type frame, and then shared
				// by every later word frame. Its RTL flag comes from that first word.
				if (overlayStyle == null) {
					PullToRefreshSettings overlaySettings = settings.getPtrSettings();
					// MULTISENSORY always shows the overlay and both flash modes never do. Other
					// modes follow the overlay setting.
					switch (mode) {
						case MULTISENSORY:
							include = true;
							break;
						case WORD_FLASH:
						case PICTURE_FLASH:
							include = false;
							break;
						default:
							include = overlaySettings.isOn();
							break;
					}


					overlayStyle = new PointerSettings(include, overlaySettings.getType(), overlaySettings.getSize(), overlaySettings.isXtrClck(), overlaySettings.isAutoStart(), overlaySettings.isShowForMedia(), overlaySettings.getMovement(), overlaySettings.getAutoDelay(), (ColorParams)overlaySettings.getClr(), word.getTextSettings().isRtl());
				}
				frame.setView(overlayStyle);
			}
		} else {
			frame.setProvider(CaseStyle.UPPER);
			frame.setStartIndex(-1);
			// opaque black
			frame.setColor(Color.BLACK);
		}
	}

	private void applyFrameStyle(FramePage playbackItem, AppSettings settings, WordGame word, boolean runtime, PlayMode mode) {
		applyStyle(playbackItem, settings, word, mode);
		addFrame(playbackItem, runtime);
	}

	/**
	 * Adds a frame only when fallback is enabled and no selected frame is a link title.
	 */
	private void addFallbackFrame(List<LinkedItem> frames, AppSettings settings, int presetId) {
		boolean includeTitle = presetSettings.loadProfile();
		PlayMode mode = presetSettings.getPlayMode();

		if (!includeTitle)
			return;
		else {
			for (LinkedItem frame : frames)
				if (frame.isLinkTitle()) {
					includeTitle = false;
					break;
				}
		}
		if (includeTitle) {
			SystemItem fallbackFrame = new SystemItem(settings.getTitle(), presetId);
			applyFrameStyle(fallbackFrame, settings, null, false, mode);
		}
	}

	private boolean isBlankSlot(BitFlags item) {
		return item.isSetIn(BitFlags.FLAG_1) && item.hasAll(BitFlags.FLAG_8);
	}

	private static BitFlags gridToLayout(GridMode grid) {
		BitFlags layout;
		if (grid == GridMode.GRID_2)
			layout = BitFlags.FLAG_8192;
		else if (grid == GridMode.GRID_4)
			layout = BitFlags.FLAG_16384;
		else if (grid == GridMode.GRID_8)
			layout = BitFlags.FLAG_32768;
		else
			layout = BitFlags.NONE;

		return layout;
	}

	private String[] collectPaths(ElementCategory type, LinkedWordGame word, GridMode grid) {
		String[] picturePaths = null;
		// Requests as many pictures as the grid has columns. The result is null, not empty, when
		// none are collected.
		List<FileItem> imageItems = collectItems(type, word, grid.getColumns());
		if (imageItems.size() > 0) {
			picturePaths = new String[imageItems.size()];
			for (int i = 0; i < picturePaths.length; i++)
				picturePaths[i] = imageItems.get(i).getFile().getPath();
		}
		return picturePaths;
	}

	private static void addFromPool(PlaybackQueue pool, ElementCategory type, List<FileItem> list, int amount) {
		// Adds exactly amount items when the pool holds the category, and adds nothing otherwise.
		if (pool.hasItems(type))
			for (int i = 0; i < amount; i++)
				list.add(pool.next(type));
	}

	/**
	 * Returns null for modes without a fixed layout, which sends fillFrames to the settings
	 * layout.
	 */
	private ElementList toSourceKind(PlayMode playMode) {
		switch (playMode) {
			case MULTISENSORY:
				return ElementList.SET_A;
			case WORD_FLASH:
				return ElementList.SET_D;
			case PICTURE_FLASH:
				return ElementList.SET_E;
			default:
				return null;
		}
	}
}
