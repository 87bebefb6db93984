package com.zenvitor.android.presentation_module.playback_lr;

import android.app.IntentService;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zenvitor.android.R;
import com.zenvitor.android.database.tables.ElementDao;
import com.zenvitor.android.database.tables.EntityReader;
import com.zenvitor.android.database.tables.PresetDao;
import com.zenvitor.android.database.tables.ProxyGameDao;
import com.zenvitor.android.database.tables.ProxyPresetDao;
import com.zenvitor.android.distortion.DistortionGenerator;
import com.zenvitor.android.distortion.PinyinConverter;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.RandomUtil;
import com.zenvitor.android.intents.FrameGenerationIntent;
import com.zenvitor.android.model.AbstractSettings;
import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.model.ContentSource;
import com.zenvitor.android.model.ElementCategory;
import com.zenvitor.android.model.Game;
import com.zenvitor.android.model.ItemCount;
import com.zenvitor.android.model.Level;
import com.zenvitor.android.model.Position;
import com.zenvitor.android.model.QuestionType;
import com.zenvitor.android.model.RandomMode;
import com.zenvitor.android.model.ReaderEntry;
import com.zenvitor.android.model.TranscriptionType;
import com.zenvitor.android.model.TypedGame;
import com.zenvitor.android.model.WordGame;
import com.zenvitor.android.items.ExtendedItem;
import com.zenvitor.android.items.ItemRef;
import com.zenvitor.android.items.TextItem;
import com.zenvitor.android.data.serialization.CounterRecord;
import com.zenvitor.android.data.serialization.ElementList;
import com.zenvitor.android.exercise.question.ModeQuestionConfig;
import com.zenvitor.android.exercise.question.QuestionConfig;
import com.zenvitor.android.exercise.question.ShuffleQuestionConfig;
import com.zenvitor.android.settings.ItemConfig;
import com.zenvitor.android.settings.ItemInfo;

import com.zenvitor.android.settings.PlaybackModeHolder;
import com.zenvitor.android.settings.TextStyles;
import com.zenvitor.android.presentation_module.common.GroupSettings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds one game's frames for a preset: intro frames (Position.FIRST), one question frame per
 * queued candidate, then outro frames (Position.LAST).
 */
public class GameFrameBuilder extends PlaybackServiceBase {
	private static final List<ItemCount> frameSizes;

	static {
		// Order matters: detectGridSize maps successive bands of grid indexes onto this list,
		// smallest grid first.
		frameSizes = new ArrayList<ItemCount>();
		frameSizes.add(ItemCount.TWO);
		frameSizes.add(ItemCount.FOUR);
		frameSizes.add(ItemCount.SIX);
		frameSizes.add(ItemCount.EIGHT);
		frameSizes.add(ItemCount.NINE);
	}

	/**
	 * Each size covers Level.MAX.value indexes, so the five sizes span 0 to 5 × Level.MAX.value −
	 * 1.
	 */
	public static final int maxIndex = Level.MAX.value * frameSizes.size() - 1;
	private com.zenvitor.android.settings.PlaybackMode frameFlags;
	private com.zenvitor.android.settings.PlaybackMode answerFlags;
	private GroupSettings presetSettings;
	private final PresetDao levelLoader = new PresetDao();
	private final EntityReader frameQueries = new EntityReader();
	private final ElementDao mediaQueries = new ElementDao();
	private final RandomUtil random = new RandomUtil();
	private final FontResolver frameConfigurator = new FontResolver(random);
	private final FrameSelector answerSelector = new FrameSelector();
	PinyinConverter pinyinHelper;

	protected GameFrameBuilder(IntentService a_service) {
		super(a_service, PlaybackMode.GAME);
	}

	/**
	 * SET_D or the audio-only case gives a text option, and SET_E or SET_F gives a picture option.
	 * Any other flags give null. Volume is set to -1 only on an option that was built.
	 */
	private FramePage createOption(LinkedWordGame a_item, com.zenvitor.android.settings.PlaybackMode a_flags, boolean a_audiosonly) {
		FramePage options = null;
		if (a_flags.supportsState(ElementList.SET_D) || a_audiosonly) {
			options = new WordFrame(a_item.getTitle(), a_item.getItemId());
		} else if (a_flags.supportsState(ElementList.SET_E) || a_flags.supportsState(ElementList.SET_F)) {
			ReaderEntry media = pickRandomTrack(a_item.getItemId(), ElementCategory.PICTURE);
			options = new PictureItem(media.getFile().getPath(), a_item.getItemId());
			((PictureItem) options).setTitle(a_item.getTitle());
			((PictureItem) options).setFlagged(a_flags.supportsState(ElementList.SET_F));
		}
		if (options != null)
			options.setVolume(-1);
		return options;
	}

	/**
	 * Compute correct answer
	 */
	private String getDisplayText(LinkedWordGame a_item, QuestionType a_type) {
		// Tones are stripped for PINYIN questions or SET_L frames. Lowercasing applies to PINYIN
		// only.
		String answer = a_item.getSubtitle();
		if (a_type == QuestionType.PINYIN || frameFlags.supportsState(ElementList.SET_L)) {
			answer = pinyinHelper.stripTones(answer);
		}
		if (a_type == QuestionType.PINYIN)
			answer = answer.toLowerCase();
		return answer;
	}

	private List<String> getTranscriptions(int a_frames, LinkedWordGame a_item, QuestionConfig a_config) {
		List<String> options = new ArrayList<String>();
		// Intonation asks for a_frames variants. Pinyin asks for one fewer, built from a
		// tone-stripped, slash-free, lowercase form. Other question types get an empty list.
		if (a_config.getFormats() == QuestionType.CHINESE_INTONATION) {
			options = DistortionGenerator.generate(TranscriptionType.ChineseIntonation, a_item.getSubtitle(), a_frames).getTranscriptions();
		} else if (a_config.getFormats() == QuestionType.PINYIN) {
			options = DistortionGenerator.generate(TranscriptionType.PinyinTranscription, pinyinHelper.stripTones(a_item.getSubtitle()).replace("/", "").toLowerCase(), a_frames - 1)
					.getTranscriptions();
		}
		return options;
	}

	private void generateFrames(Game a_game, int a_idLevel, int a_idCount) {
		AbstractSettings settings = levelLoader.findPreset(a_idLevel, a_idCount);
		Map<Position, List<WordGame>> map = frameQueries.readGroupedFrames(a_idLevel, a_idCount, settings);
		// Intro frames are added before any question frame.
		List<WordGame> list = map.get(Position.FIRST);
		if (list.size() > 0) {
			for (WordGame wg : list) {
				SystemItem frame = new SystemItem(wg.getExtras(), wg.getId());
				applyNotificationStyle(a_idLevel, frame, wg);
				addFrame(frame);
			}
		}
		list = frameQueries.readFrames(a_idLevel, a_idCount);
		List<LinkedWordGame> grid;
		if (list.size() == 0) {
			// no appropriate frames for the chosen settings
			SystemItem frame = new SystemItem(AppUtils.getContext().getString(R.string.hello_pal_does_not_have_appropriate_frames_for_chosen_settings), -1);
			applyNotificationStyle(a_idLevel, frame, null);
			addFrame(frame);
		} else if ((grid = collectCandidates(a_idLevel, list, a_game)).size() < 2) {
			SystemItem frame = new SystemItem(AppUtils.getContext().getString(R.string.hello_pal_does_not_have_appropriate_frames_for_chosen_settings), -1);
			applyNotificationStyle(a_idLevel, frame, null);
			addFrame(frame);
		} else {
			ModeQuestionConfig config = (ModeQuestionConfig) a_game.getStateStore();
			// These fields must be set before the loop, because addDistractors and addOptionView
			// read them rather than the config.
			frameFlags = config.getMode();
			answerFlags = config.getPhraseSet();
			List<LinkedWordGame> queue = shuffleQueue(grid, a_game);
			List<TypedGame> groupInfoSet = frameQueries.readChildFrames(a_idLevel, a_game.getId());
			SparseArray<List<ReaderEntry>> itemsinfo = mediaQueries.getChildrenByParents(a_idLevel, groupInfoSet);
			frameConfigurator.play(a_idLevel, config);
			// Loaded once per game. applyFrameSettings draws start and end indexes and word ranges
			// from it.
			answerSelector.loadFromQuestion(config);
			// Built once from the whole grid and shared by every frame's distractor draw.
			int[] weightMap = computeRepeatCounts(config, grid);
			// Only CHOICE questions take this branch. Other types go to addTextOptions.
			boolean pinyin = (config.getFormats() == QuestionType.CHOICE);
			pinyinHelper = new PinyinConverter();
			for (LinkedWordGame item : queue) {
				CounterRecord record = pickLayoutForChannel(item, frameFlags);
				GameSession cacheframe = new GameSession(a_idLevel, item.item, record);
				GridSize gridSet = resolveGridSpec(config, record);
				// The grid never gets more cells than there are candidates.
				gridSet = shrinkToFit(gridSet, grid.size());
				applyFrameSettings(cacheframe, config, gridSet);
				int gridSize = gridSet.area();
				if (pinyin) {
					addDistractors(cacheframe, item, gridSize, grid, weightMap);
					boolean a_audioonly = false;
					// With a text question and picture answers, the answer becomes a text frame
					// when hasTracks reports no pictures for the item.
					if (frameFlags.supportsState(ElementList.SET_D) && (answerFlags.supportsState(ElementList.SET_E) || answerFlags.supportsState(ElementList.SET_F))) {
						a_audioonly = !hasTracks(item.getItemId(), ElementCategory.PICTURE);
					}
					FramePage optrand = createOption(item, answerFlags, a_audioonly);
					if (optrand != null) {
						cacheframe.selectItem(optrand);
					}
					addHints(cacheframe, groupInfoSet, itemsinfo, config);
					ReaderEntry media = pickRandomTrack(item.getItemId(), ElementCategory.AUDIO_NORMAL);
					if (media != null) {
						cacheframe.setSubtitle(media.getFile().getPath());
					}
					addAudio(optrand, item, answerFlags, frameFlags);
				} else {
					addTextOptions(cacheframe, item, config, gridSize);
				}
				addFrame(cacheframe);
			}
			// Outro frames are only added when question frames were built. Runs that end with the
			// notice skip them.
			list = map.get(Position.LAST);
			if (list.size() > 0) {
				for (WordGame wg : list) {
					SystemItem frame = new SystemItem(wg.getExtras(), wg.getId());
					applyNotificationStyle(a_idLevel, frame, wg);
					addFrame(frame);
				}
			}
		}
	}

	private void applyFrameSettings(GameSession a_cacheframe, ModeQuestionConfig a_config, GridSize a_gridSet) {
		a_cacheframe.setIndex(a_gridSet.area());
		a_cacheframe.setRightSource(a_config.getPhraseSet());
		a_cacheframe.setLeftSource(a_config.getMode());
		a_cacheframe.setProvider(a_config.getLetterCase());
		a_cacheframe.setTypeFlags(a_config.getDisplayModes());
		a_cacheframe.setStartIndex(answerSelector.pickStartIndex());
		a_cacheframe.setEndIndex(answerSelector.pickEndIndex());
		// RANDOM_PART gives each grid cell its own word range. Otherwise one range applies to the
		// whole frame.
		if (a_config.getSplit1().getPalette() == RandomMode.RANDOM_PART) {
			int frames = a_gridSet.area();
			List<TransitionInfo> frameConfig = new ArrayList<TransitionInfo>(frames);
			for (int i = 0; i < frames; i++) {
				TransitionInfo split = answerSelector.pickWordRange();
				frameConfig.add(split);
			}
			a_cacheframe.setFrameInfos(frameConfig);
		} else {
			TransitionInfo config = answerSelector.pickWordRange();
			a_cacheframe.setStartOffset(config.startOffset);
			a_cacheframe.setEndOffset(config.duration);
		}
		// Font and size that the session passes on to every option view; the grid area set at the
		// top stays the option count that addTextOptions reads.
		a_cacheframe.setFontName(frameConfigurator.getStrategyTitle());
		a_cacheframe.setVolume((float) a_config.getFontSize());
		// Control properties
		a_cacheframe.setShowAnswer(a_config.allowsQuestion());
		a_cacheframe.setShowHint(a_config.allowsCorrectAnswer());
		a_cacheframe.setAutoAdvance(a_config.allowsWrongAnswer());
		a_cacheframe.setLooping(a_config.isHideTitleSlide());
	}

	private void addDistractors(GameSession a_cacheframe, LinkedWordGame a_answer, int a_frames, List<LinkedWordGame> a_set, int[] a_weightMap) {
		List<LinkedWordGame> options = pickDistinctItems(a_answer.item.getId(), a_frames, a_set, a_weightMap);
		boolean includeTxt = frameFlags.supportsState(ElementList.SET_D);
		boolean includePic = false;
		if (includeTxt) {
			for (LinkedWordGame idItem : options) {
				a_cacheframe.addItem(new WordFrame(idItem.item.getDisplayTitle(), idItem.item.getId()));
			}
		} else {
			includePic = frameFlags.supportsState(ElementList.SET_E);
			if (includePic) {
				for (LinkedWordGame idItem : options) {
					ReaderEntry media = pickRandomTrack(idItem.getItemId(), ElementCategory.PICTURE);
					PictureItem answerPic = new PictureItem(media.getFile().getPath(), idItem.item.getId());
					a_cacheframe.addItem(answerPic);
				}
			}
		}
		// When the grid is as large as the whole candidate set, no separate answer is placed.
		if (a_frames == a_set.size()) {
			return;
		}
		// Place real option to random position
		FramePage opt = null;
		// The answer goes to a random slot in [0, a_frames), so a 4-cell grid picks slot 0 to 3.
		// Its kind (text or picture) follows the distractors.
		if (includeTxt) {
			opt = new WordFrame(a_answer.getSubtitle(), a_answer.getItemId());
		} else if (includePic) {
			ReaderEntry media = pickRandomTrack(a_answer.getItemId(), ElementCategory.PICTURE);
			opt = new PictureItem(media.getFile().getPath(), a_answer.getItemId());
		}
		a_cacheframe.setItemAt(opt, random.getRandom().nextInt(a_frames));
	}

	private void addTextOptions(GameSession a_cacheframe, LinkedWordGame a_answer, ModeQuestionConfig a_config, int a_frames) {
		List<String> options = getTranscriptions(a_cacheframe.getIndex(), a_answer, a_config);
		com.zenvitor.android.settings.PlaybackMode modeq = a_config.getMode();
		QuestionType mode = a_config.getFormats();
		// Generated variants become cells only for SET_L or SET_K frames with an intonation or
		// pinyin question.
		if (modeq.supportsState(ElementList.SET_L) || modeq.supportsState(ElementList.SET_K)) {
			for (String text : options) {
				if (mode == QuestionType.CHINESE_INTONATION || mode == QuestionType.PINYIN) {
					WordFrame option = new WordFrame(text, -1);
					option.setRtl(a_answer.item.getTextSettings().isRtl());
					a_cacheframe.addItem(option);
				}
			}
		}
		// The real answer is inserted only when the variants don't already fill the grid.
		boolean isequal = (a_frames == options.size());
		if (!isequal) {
			FramePage opt = null;
			if (modeq.supportsItem(BitFlags.FLAG_1)) {
				opt = new WordFrame(getDisplayText(a_answer, mode), a_answer.getItemId());
				opt.setRtl(a_answer.item.getTextSettings().isRtl());
			} else if (modeq.supportsItem(BitFlags.FLAG_4)) {
				ReaderEntry media = pickRandomTrack(a_answer.getItemId(), ElementCategory.PICTURE);
				opt = new PictureItem(media.getFile().getPath(), a_answer.getItemId());
			}
			a_cacheframe.setItemAt(opt, random.getRandom().nextInt(a_frames));
		}
		addOptionView(a_cacheframe, mode, a_answer);
		// Intonation frames are either shuffled or ordered by tone. Every other type is shuffled,
		// which also moves the answer from the slot it was given.
		if (mode == QuestionType.CHINESE_INTONATION) {
			if (((ShuffleQuestionConfig) a_config).isShuffleTones()) {
				Collections.shuffle(a_cacheframe.getItems(), random.getRandom());
			} else {
				Collections.sort(a_cacheframe.getItems(), new TextComparator(this));
			}
		} else {
			Collections.shuffle(a_cacheframe.getItems(), random.getRandom());
		}
	}

	private void addOptionView(GameSession a_cacheframe, QuestionType a_qmode, LinkedWordGame a_answer) {
		FramePage opt = null;
		boolean renderChiness = false;
		com.zenvitor.android.settings.PlaybackMode answerflags = answerFlags;
		com.zenvitor.android.settings.PlaybackMode modeq = frameFlags;
		// Any of SET_D, SET_K or SET_L on the question side makes the answer text.
		renderChiness = renderChiness || modeq.supportsState(ElementList.SET_D);
		renderChiness = renderChiness || modeq.supportsState(ElementList.SET_K);
		renderChiness = renderChiness || modeq.supportsState(ElementList.SET_L);
		// do not display picture when nothing to display
		boolean renderpicture = (answerflags.supportsState(ElementList.SET_E) || answerflags.supportsState(ElementList.SET_F) || answerflags.supportsState(ElementList.SET_I)
				|| answerflags.supportsState(ElementList.SET_J));
		// renderpicture stays true only when the item has no picture track, and then the answer is
		// shown as text.
		renderpicture &= !hasTracks(a_answer.getItemId(), ElementCategory.PICTURE);
		if (renderChiness || renderpicture) {
			String title;
			// The text comes from the answer flags: SET_L gives the tone-stripped subtitle, SET_K
			// the subtitle, and anything else the title.
			if (answerflags.supportsState(ElementList.SET_L)) {
				title = pinyinHelper.stripTones(a_answer.getSubtitle());
			} else if (answerflags.supportsState(ElementList.SET_K)) {
				title = a_answer.getSubtitle();
			} else {
				title = a_answer.getTitle();
			}
			opt = new WordFrame(title, a_answer.getItemId());
		} else if (answerflags.supportsState(ElementList.SET_E) || answerflags.supportsState(ElementList.SET_F) || answerflags.supportsState(ElementList.SET_J)
				|| answerflags.supportsState(ElementList.SET_I)) {
			// Picture answer. SET_J and SET_I keep the subtitle, with tones stripped only for
			// PINYIN with SET_J. Other flags use the title. The path stays null when no picture
			// track is found.
			String transcription = a_answer.getSubtitle();
			if (answerflags.supportsState(ElementList.SET_J) || answerflags.supportsState(ElementList.SET_I)) {
				if (a_qmode == QuestionType.PINYIN && answerflags.supportsState(ElementList.SET_J)) {
					transcription = pinyinHelper.stripTones(transcription);
				}
			} else {
				transcription = a_answer.getTitle();
			}
			ReaderEntry media = pickRandomTrack(a_answer.getItemId(), ElementCategory.PICTURE);
			String path = null;
			if (media != null) {
				path = media.getFile().getPath();
			}
			opt = new PictureItem(path, a_answer.getItemId());
			PictureItem pictItem = (PictureItem) opt;
			pictItem.setRtl(a_answer.item.getTextSettings().isRtl());
			pictItem.setFontName(transcription);
		}
		// opt is null when neither branch applies.
		a_cacheframe.selectItem(opt);
	}

	private void addHints(GameSession a_cacheframe, List<TypedGame> a_idItems, SparseArray<List<ReaderEntry>> a_tracks, QuestionConfig a_config) {
		for (TypedGame idInfo : a_idItems) {
			ItemConfig cfg = (ItemConfig) idInfo.getRuntime();
			// Hints come from child groups. A later group with the same source overwrites an
			// earlier one.
			List<ReaderEntry> media = a_tracks.get(idInfo.getId());
			if (media.size() > 0) {
				switch (cfg.getSource()) {
					case QUESTION:
						if (a_config.allowsQuestion()) {
							a_cacheframe.setTitles(new String[]{random.pickRandomFromList(media).getFile().getPath()});
						}
						break;
					case CORRECT_ANSWER:
						if (a_config.allowsCorrectAnswer()) {
							a_cacheframe.setCaption(random.pickRandomFromList(media).getFile().getPath());
						}
						break;
					case WRONG_ANSWER:
						if (a_config.allowsWrongAnswer()) {
							// With 8 entries available, indexes come from shuffledRange(8) and the first 5 are used.
							int count = Math.min(media.size(), 5); // at most 5 entries
							String[] questions = new String[count];
							int[] randomIndexes = random.shuffledRange(media.size());
							for (int i = 0; i < count; i++)
								questions[i] = media.get(randomIndexes[i]).getFile().getPath();
							a_cacheframe.setOptions(questions);
						}
						break;
				}
			}
		}
	}

	/**
	 * Attach audio to the specified answer
	 */
	private void addAudio(FramePage a_answer, LinkedWordGame a_src, com.zenvitor.android.settings.PlaybackMode a_states1, com.zenvitor.android.settings.PlaybackMode a_states2) {
		if (a_answer != null) {
			boolean added = false;
			// Picture-linked audio is preferred when either flag set asks for pictures. Normal
			// audio is the fallback when none is found.
			if (a_states1.supportsState(ElementList.SET_E) || a_states1.supportsState(ElementList.SET_F) || a_states2.supportsState(ElementList.SET_E) || a_states2.supportsState(ElementList.SET_F)) {
				ReaderEntry media = pickRandomTrack(a_src.getItemId(), ElementCategory.PICTURE_AUDIO);
				if (media != null) {
					added = true;
					a_answer.setDescription(media.getFile().getPath());
				}
			}
			if (!added) {
				ReaderEntry media = pickRandomTrack(a_src.getItemId(), ElementCategory.AUDIO_NORMAL);
				if (media != null) {
					a_answer.setDescription(media.getFile().getPath());
				}
			}
		}
	}

	protected int getWeight(ModeQuestionConfig a_config, LinkedWordGame a_item) {
		// Weight comes from the secondary style under SET_E, and from the primary style otherwise.
		TextStyles styles = (TextStyles) a_item.item.getRuntime().getChild();
		int result = 1;
		if (a_config.getMode().supportsState(ElementList.SET_E)) {
			result = styles.getSecondaryStyle().getCount();
		} else {
			result = styles.getPrimaryStyle().getCount();
		}
		return result;
	}

	@Override
	protected ItemCount detectGridSize(CounterRecord a_index) {
		// The index is clamped to maxIndex so the band never passes the last size. Any negative
		// index ends up with TWO.
		ItemCount frames = ItemCount.TWO;
		int key = a_index.getIndex();
		if (key > maxIndex) {
			key = maxIndex;
		}
		int level = key / Level.MAX.value;
		if (level < frameSizes.size() && level >= 0) {
			frames = frameSizes.get(level);
		}
		return frames;
	}

	protected List<LinkedWordGame> collectCandidates(int a_category, List<WordGame> a_frames, Game a_srcPlaylist) {
		List<LinkedWordGame> tracks = new ArrayList<>(a_frames.size());
		PlaybackModeHolder phraseset = (PlaybackModeHolder) a_srcPlaylist.getStateStore();
		boolean needs_picture = false;
		if (phraseset.getMode().supportsState(ElementList.SET_E) || phraseset.getMode().supportsState(ElementList.SET_F))
			needs_picture = true;
		for (WordGame frame : a_frames) {
			// Only ANY-positioned frames are questions. FIRST and LAST ones are intro and outro.
			if (frame.getTextSettings().getPosition() != Position.ANY) {
				continue;
			}
			String data = frame.getExtraBasic();
			ItemRef<WordGame> link = null;
			// A non-empty content key moves the media lookup to the first matching item. Tracks
			// are still cached under this frame's id.
			if (!TextUtils.isEmpty(data)) {
				List<ItemRef<WordGame>> refs = frameQueries.readRefs(data, "content");
				if (refs.size() > 0) {
					link = refs.get(0);
				}
			}
			SparseArray<List<ReaderEntry>> tracksrc;
			if (link != null) {
				tracksrc = mediaQueries.getChildrenByTypes(link.index, link.getId(), new ElementCategory[]{ElementCategory.AUDIO_NORMAL, ElementCategory.PICTURE, ElementCategory.PICTURE_AUDIO});
			} else {
				tracksrc = mediaQueries.getChildrenByTypes(a_category, frame.getId(), new ElementCategory[]{ElementCategory.AUDIO_NORMAL, ElementCategory.PICTURE, ElementCategory.PICTURE_AUDIO});
			}
			putTracks(frame.getId(), tracksrc);
			// Candidates need normal audio, and also a picture when the mode is SET_E or SET_F.
			if (tracksrc.get(ElementCategory.AUDIO_NORMAL.flag).size() == 0) {
				continue;
			}
			if (!needs_picture || tracksrc.get(ElementCategory.PICTURE.flag).size() != 0) {
				tracks.add(new LinkedWordGame(frame, link));
			}
		}
		return tracks;
	}

	@Override
	public void addAnswer(FrameGenerationIntent a_intent) {
		super.addAnswer(a_intent);
		// Generation state is reset before the preset is read. finishGenerating is reached even
		// when no game source is found.
		startGenerating();
		clearCache();
		presetSettings = new GroupSettings(a_intent.getPlayItem());
		int idLevel = presetSettings.getPid();
		AppLog.logMessage("FrameBuilder -> Started generation of frames for preset: " + idLevel);
		int profile = presetSettings.loadProfile();
		ExtendedItem levelname = new ProxyPresetDao().findById(idLevel);
		ItemInfo source = null;
		// A positive profile picks the preset through the profile's game. Otherwise the first GAME
		// preset for the level and count is used, then the first game overall.
		if (profile > 0) {
			TextItem name = new ProxyGameDao().findById(profile);
			if (name != null && levelname != null) {
				source = (ItemInfo) levelLoader.findPreset(name.level, name.count);
			}
		} else if (levelname != null) {
			List list = levelLoader.findPresetsByKeyAndType(levelname.level, levelname.count, ContentSource.GAME, 1);
			if (list.size() > 0) {
				source = (ItemInfo) list.get(0);
			}
			if (source == null) {
				List search = new ProxyGameDao().findAll();
				if (search.size() > 0) {
					source = (ItemInfo) search.get(0);
				}
			}
		}
		// Frames always use the preset's level and count, whichever way the source was found.
		if (source != null && source.getDetails() == ContentSource.GAME) {
			generateFrames((Game) source, levelname.level, levelname.count);
		}
		AppLog.logMessage("FrameBuilder -> Finished generation of frames for preset: " + idLevel);
		finishGenerating();
	}

	/**
	 * Смоделированые повторения вопросов в зависимотсти от веса слов
	 */
	protected int[] computeRepeatCounts(ModeQuestionConfig a_config, List<LinkedWordGame> a_items) {
		// Builds an index pool where each item appears round(max / weight) times. Weights of 1
		// count as 2 when max exceeds 2, and weights of 0 count as 1. Weights [3,1,5,2] give
		// max 5, repeats 2,2,1,2, and pool [0,0,1,1,2,3,3]. Empty input gives an empty array.
		List<Integer> withweight = new ArrayList<>();
		int[] distribution = new int[a_items.size()];
		float max = 1.0f;
		for (int i = 0; i < a_items.size(); i++) {
			LinkedWordGame item = a_items.get(i);
			int count = getWeight(a_config, item);
			if (count > max) {
				max = count;
			}
			distribution[i] = count;
		}
		for (int i = 0; i < a_items.size(); i++) {
			int count = distribution[i];
			if (count == 1 && max > 2) {
				count = 2;
			}
			if (count == 0) {
				count = 1;
			}
			// HALF_EVEN rounds 2.5 to 2 and 3.5 to 4.
			count = new BigDecimal(max / count).setScale(0, BigDecimal.ROUND_HALF_EVEN).intValue();
			for (int k = 0; k < count; k++) {
				withweight.add(i);
			}
		}
		int[] list = new int[withweight.size()];
		for (int i = 0; i < withweight.size(); i++) {
			list[i] = withweight.get(i);
		}
		return list;
	}

	@Override
	protected int getBatchSize() {
		return 1;
	}
}
