/*
 * Builds the playback frames for a quiz game session. An entry point takes a generation intent and
 * resolves a preset and a game. It then passes frames to addFrame in this order: an optional
 * question frame, optional title slides, one quiz frame per playable word, and optional closing
 * slides. Each quiz frame combines a grid of answer views drawn from the candidate words, the
 * correct word placed in a random slot, a prompt found by cycling through the game's options, and
 * media from the game's exercises. State shared across frames includes the group settings whose
 * locale the translation lookups read, the option cursor and shuffled option list, a per-word
 * translation cache, and two style helpers loaded before any frame is built.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.app.IntentService;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.zenvitor.android.R;
import com.zenvitor.android.database.tables.EntityReader;
import com.zenvitor.android.database.tables.PresetDao;
import com.zenvitor.android.database.tables.ProxyGameDao;
import com.zenvitor.android.database.tables.ProxyPresetDao;
import com.zenvitor.android.distortion.PinyinConverter;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.intents.FrameGenerationIntent;
import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.model.ContentSource;
import com.zenvitor.android.model.ElementCategory;
import com.zenvitor.android.model.TypedGame;
import com.zenvitor.android.model.FileItem;
import com.zenvitor.android.model.AnswerState;
import com.zenvitor.android.model.Game;
import com.zenvitor.android.model.ItemCount;
import com.zenvitor.android.model.OrderMode;
import com.zenvitor.android.model.PageOrder;
import com.zenvitor.android.model.Position;
import com.zenvitor.android.model.AbstractSettings;
import com.zenvitor.android.model.ReaderEntry;
import com.zenvitor.android.model.WordGame;
import com.zenvitor.android.data.serialization.CounterRecord;
import com.zenvitor.android.data.serialization.ElementList;
import com.zenvitor.android.exercise.question.ExtendedQuestionConfig;
import com.zenvitor.android.exercise.question.QuestionConfig;
import com.zenvitor.android.exercise.question.QuizEntry;
import com.zenvitor.android.items.ExtendedItem;
import com.zenvitor.android.items.ItemRef;
import com.zenvitor.android.items.TextItem;
import com.zenvitor.android.settings.ItemConfig;
import com.zenvitor.android.settings.ItemInfo;
import com.zenvitor.android.presentation_module.common.GroupSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs in GAME_QUIZ mode. Generated frames reach the base class only through addFrame, and the
 * grid size and batch size come from the fixed-value overrides at the end.
 */
public class QuizFrameBuilder extends PlaybackServiceBase {
	/**
	 * Built from the intent's play item at the start of addAnswer. The translation lookups read
	 * its locale, so they must not run before addAnswer has set it.
	 */
	private GroupSettings settings;
	/**
	 * Shuffled copy of the prompt options. It is made on the first RANDOM-order request and reused
	 * for every later frame, so the cursor walks a stable order.
	 */
	private List<QuizEntry> shuffledItems;
	/**
	 * Position of the next prompt option to try. selectPlayableFrame sets it one past each option
	 * it attempts, so consecutive quiz frames rotate through the options.
	 */
	private int orderIndex;
	private PresetDao gameRepository = new PresetDao();
	private EntityReader frameRepository = new EntityReader();
	private PinyinConverter transliterator = new PinyinConverter();
	/**
	 * While true, getFrameText replaces an empty text with a readable "Cannot find ..." message
	 * instead of returning the empty value.
	 */
	private boolean reportMissing = true;
	/**
	 * Translation refs per word id, filled by findTranslatedText so that each word's refs are read
	 * from the repository only once.
	 */
	private final SparseArray<List<ItemRef<WordGame>>> translationCache = new SparseArray<List<ItemRef<WordGame>>>();
	/**
	 * Style helpers used by every frame builder here. generateFrames loads both from the group
	 * settings before any frame is built, and each styled frame draws its font title, colour,
	 * offsets and indexes from them.
	 */
	private final FontResolver frameHistory = new FontResolver(randomizer);
	private final FrameSelector roundTracker = new FrameSelector();
	
	public QuizFrameBuilder(IntentService context) {
		super(context, PlaybackMode.GAME_QUIZ);
	}

	/**
	 * Resolves the audio file for a frame. NONE flags mean no audio. FLAG_2048 or FLAG_4096
	 * replace the requested category with picture-audio or normal audio; otherwise the caller's
	 * category stands. With FLAG_1024 in mode the file comes from a translation of the word, else
	 * from a random track of the word itself.
	 */
	private FileItem pickAudioForFrame(LinkedWordGame item, BitFlags mode, BitFlags flags, ElementCategory fileType) {
		if (flags == BitFlags.NONE)
			return null;
		if (flags.valueEquals(BitFlags.FLAG_2048))
			fileType = ElementCategory.PICTURE_AUDIO;
		else if (flags.valueEquals(BitFlags.FLAG_4096))
			fileType = ElementCategory.AUDIO_NORMAL;
		if (mode.valueEquals(BitFlags.FLAG_1024))
			return findTranslatedAudio(item, fileType);
		else
			return pickRandomTrack(item.getItemId(), fileType);
	}

	/**
	 * Walks the word's translation refs for the current locale, skipping a ref whose id equals the
	 * word's own. Returns the first file of the requested category from the first ref that has
	 * one. Returns null when the locale or the translation ids are empty, or when no ref has such
	 * a file. Unlike findTranslatedText, these refs are not cached.
	 */
	private FileItem findTranslatedAudio(LinkedWordGame item, ElementCategory fileType) {
		String translationKey = settings.getLocale();
		if (TextUtils.isEmpty(translationKey))
			return null;
		String translationIds = item.item.getExtraBasic();
		if (TextUtils.isEmpty(translationIds))
			return null;
		for (ItemRef<WordGame> itemRef : frameRepository.readRefs(translationIds, translationKey)) {
			if (itemRef.getId() == item.getItemId())
				continue;
			SparseArray<List<ReaderEntry>> fileMap = itemLoader.getChildrenByTypes(itemRef.index, itemRef.getId(),
					new ElementCategory[] { ElementCategory.AUDIO_NORMAL, ElementCategory.PICTURE_AUDIO });
			final List<ReaderEntry> audioFiles;
			// Only the two audio categories are matched. Any other category yields null for every
			// ref, so the method returns null.
			if (fileType == ElementCategory.AUDIO_NORMAL)
				audioFiles = fileMap.get(ElementCategory.AUDIO_NORMAL.flag);
			else if (fileType == ElementCategory.PICTURE_AUDIO) 
				audioFiles = fileMap.get(ElementCategory.PICTURE_AUDIO.flag);
			else
				audioFiles = null;
			if (audioFiles != null && audioFiles.size() > 0)
				return audioFiles.get(0);
		}
		return null;
	}

	/**
	 * Chooses the prompt for one quiz frame by trying options from the cursor onward, wrapping at
	 * the end, for at most one full round. An option is rejected when a text or picture it needs
	 * comes back empty, or when its required audio is missing. The first accepted option becomes a
	 * PlaybackItem holding an optional styled page and an audio path. Returns null when every
	 * option is rejected.
	 */
	private PlaybackItem selectPlayableFrame(ExtendedQuestionConfig groupSettings, LinkedWordGame item) {
		List<QuizEntry> options = groupSettings.getItems();
		final OrderMode order = groupSettings.getItemStyle();

		int index;
		// RANDOM walks the persistent shuffled copy and BY_ORDER walks the list as given, both
		// from the shared cursor. Any other mode starts at the first option on every call.
		if (order == OrderMode.RANDOM) {
			if (shuffledItems == null) {
				shuffledItems = new ArrayList<QuizEntry>(options);
				Collections.shuffle(shuffledItems);
			}
			options = shuffledItems;
			index = orderIndex;
		} else if (order == OrderMode.BY_ORDER) {
			index = orderIndex;
		} else {
			index = 0;
		}

		for (int i = 0; i < options.size(); i++) {
			// Wraps the cursor. Example with three options and orderIndex 2: the first try uses
			// index 2 and sets orderIndex to 3. If that is rejected, index becomes 3, wraps to 0
			// and orderIndex becomes 1. After three rejections the loop ends.
			if (index >= options.size())
				index = 0;

			// Set before any checks, so the next frame starts after this option whether it is
			// accepted or rejected.
			orderIndex = index + 1;
			QuizEntry option = options.get(index);
			final BitFlags format1 = option.getShowChoice1().getPrimary();
			final BitFlags format2 = option.getShowChoice2().getPrimary();

			final String choice1;
			// FLAG_1 asks for text and FLAG_4 for a picture path; both must be non-empty. NONE
			// gives an empty string, and any other format leaves the choice null.
			if (format1.valueEquals(BitFlags.FLAG_1)) {
				choice1 = getFrameText(item, option.getShowChoice1());
				if (TextUtils.isEmpty(choice1)){
					index++;
					continue;
				}
			} else if (format1.valueEquals(BitFlags.FLAG_4)) {
				choice1 = getPictureText(item);
				if (TextUtils.isEmpty(choice1)){
					index++;
					continue;
				}
			}
			else if(format1.valueEquals(BitFlags.NONE)){
				choice1 = "";
			}
			else{
				choice1 = null;
			}

			final String choice2;
			if (format2.valueEquals(BitFlags.FLAG_1)) {
				choice2 = getFrameText(item, option.getShowChoice2());
				if (TextUtils.isEmpty(choice2)){
					index++;
					continue;
				}
			} else if (format2.valueEquals(BitFlags.FLAG_4)) {
				choice2 = getPictureText(item);
				if (TextUtils.isEmpty(choice2)){
					index++;
					continue;
				}
			} else if(format2.valueEquals(BitFlags.NONE)){
				choice2 = "";
			} else {
				choice2 = null;
			}

			QuizOption page;
			// When neither side shows a choice there is no page, though audio alone can still form
			// the prompt.
			if(format1.valueEquals(BitFlags.NONE) && format2.valueEquals(BitFlags.NONE)){
				page = null;
			}
			else{
				page = new QuizOption(format1, choice1, format2, choice2);
			}
			
			
			final BitFlags audioSetting = option.getAudio().getQuaternary();
			
			final String viewFile;
			BitFlags fileMode = option.getAudio().getTertiary();
			// A NONE file mode means the prompt has no audio and needs none. Any other mode makes
			// audio mandatory, and an option without it is rejected.
			if(fileMode.valueEquals(BitFlags.NONE)){
				viewFile = null;
			} else {
				FileItem audio = pickAudioForFrame(item, audioSetting, fileMode, ElementCategory.AUDIO_NORMAL);
				if(audio == null){
					index++;
					continue;
				}
				// With the extra flag set, an audio-only prompt still gets an empty page so that
				// it receives the styling below.
				if(groupSettings.isExtraFlag() && page == null){
					page = new QuizOption(BitFlags.NONE, "", BitFlags.NONE, "");
				}
				viewFile = audio.getFile().getPath();
			}
			
			if(page != null){
				page.setHint(groupSettings.getLetterCaseEx());
				page.setFlags(groupSettings.getModeFlagsEx());
				page.setThumbnail(this.frameHistory.getStrategyTitle());
				page.setStartPosition(this.roundTracker.pickStartPosition());
				page.setEndPosition(this.roundTracker.pickStartIndex());
				TransitionInfo transition = this.roundTracker.pickWordRange();
				page.setStartOffset(transition.startOffset);
				page.setEndOffset(transition.duration);
			}
			
			return new PlaybackItem(page, viewFile);
		}
		return null;
	}

	/**
	 * Builds the frame shown before the quiz from the first locked QUESTION exercise that yields
	 * one. A hidden config shows the caption of a randomly ordered file (the first with a
	 * non-empty caption); a visible config shows the config's name with a random file. Both use id
	 * -1. Unlocked question exercises are instead handled per quiz frame in fillFrameContent.
	 */
	private FramePage buildQuestionFrame(Game game, List<TypedGame> exercises, SparseArray<List<ReaderEntry>> groupMedia, ExtendedQuestionConfig groupSettings) {
		for (TypedGame exercise : exercises) {
			ItemConfig config = (ItemConfig)exercise.getGameParams();
			if (config.getSource() != AnswerState.QUESTION)
				continue;
			List<ReaderEntry> fileItems = groupMedia.get(exercise.getId());
			// An empty file list ends the whole search instead of moving on to the next exercise.
			if (fileItems.size() == 0)
				break;
			if (config.isLocked()) {
				WordFrame frame = null;
				if (!config.isVisible()) {
					// Take the first file in random order that has a caption
					Collections.shuffle(fileItems, randomizer.getRandom());
					for (FileItem fileItem : fileItems) {
						String caption = PageOrder.getTitle(fileItem);
						if (!TextUtils.isEmpty(caption)) {
							frame = new WordFrame(caption, Integer.valueOf(-1));
							frame.setDescription(fileItem.getFile().getPath());
							break;
						}
					}
				} else {
					frame = new WordFrame(config.getName(), Integer.valueOf(-1));
					frame.setDescription(randomizer.pickRandomFromList(fileItems).getFile().getPath());
				}
				if (frame != null) {
					frame.setFontName(this.frameHistory.getStrategyTitle());
					frame.setColor(this.roundTracker.pickStartPosition());
					TransitionInfo transition = this.roundTracker.pickWordRange();
					frame.setStartOffset(transition.startOffset);
					frame.setEndOffset(transition.duration);
					frame.setStartIndex(this.roundTracker.pickStartIndex());
					frame.setProvider(groupSettings.getLetterCase());
					return frame;
				}
			}
		}
		return null;
	}

	/**
	 * Builds one answer view for a word. The slide format picks text (FLAG_1), a picture path
	 * (FLAG_4) or an empty title, and a non-NONE subtitle format adds a second text. A picture
	 * becomes a PictureItem titled with the subtitle; a subtitle without a picture becomes a
	 * two-text frame; otherwise it is a single word frame. itemId is stored as the view's id, and
	 * fillFrameChoices passes 1 for the correct word and 0 for the others.
	 */
	private FramePage buildFrameView(ExtendedQuestionConfig groupSettings, LinkedWordGame item, int itemId) {
		final BitFlags titleFormat = groupSettings.getChoiceSlide().getPrimary();
		final BitFlags questionFormat = groupSettings.getChoiceSubtitle().getPrimary();
		final String title;
		final String extraPicture;
		if (titleFormat == BitFlags.FLAG_1) {
			title = getFrameText(item, groupSettings.getChoiceSlide());
			extraPicture = null;
		} else if (titleFormat == BitFlags.FLAG_4) {
			extraPicture = getPictureText(item);
			title = null;
		} else {
			title = "";
			extraPicture = null;
		}
		final String extraQuestion = questionFormat != BitFlags.NONE ? getFrameText(item, groupSettings.getChoiceSubtitle()) : null;
		final BitFlags audioSetting = groupSettings.getChoiceAudio().getQuaternary();
		final BitFlags fileMode = groupSettings.getChoiceAudio().getTertiary();

		final FramePage view;
		if (extraPicture != null) {
			view = new PictureItem(extraPicture, Integer.valueOf(itemId));
			view.setTitle(extraQuestion);
		} else if (extraQuestion != null) {
			WordWithWordFrame ww = new WordWithWordFrame(title == null ? "" : title, extraQuestion, itemId);
			ww.startOffset2 = this.roundTracker.pickStartPosition();
			TransitionInfo transition = this.roundTracker.pickWordRange();
			ww.endOffset2 = transition.startOffset;
			ww.length = transition.duration;
			ww.text = this.frameHistory.getStrategyTitle();
			view = ww;
		} else {
			view = new WordFrame(title == null ? "" : title, Integer.valueOf(itemId));
		}
		// Every view gets the word's text direction, optional audio from the choice-audio setting,
		// and the shared style values.
		view.setRtl(item.item.getTextSettings().isRtl());
		FileItem audio = pickAudioForFrame(item, audioSetting, fileMode, ElementCategory.AUDIO_NORMAL);
		view.setDescription(audio != null ? audio.getFile().getPath() : null);
		view.setFontName(this.frameHistory.getStrategyTitle());
		view.setColor(this.roundTracker.pickStartPosition());
		TransitionInfo transition = this.roundTracker.pickWordRange();
		view.setStartOffset(transition.startOffset);
		view.setEndOffset(transition.duration);
		view.setStartIndex(this.roundTracker.pickStartIndex());
		view.setProvider(groupSettings.getLetterCase());
		return view;
	}

	/**
	 * Path of a random PICTURE track of the word, or null when it has none.
	 */
	private String getPictureText(LinkedWordGame item) {
		ReaderEntry picture = this.pickRandomTrack(item.getItemId(), ElementCategory.PICTURE);
		return picture != null ? picture.getFile().getPath() : null;
	}

	/**
	 * Produces a text for a word from option flags. Without FLAG_131072 it reads the word itself;
	 * with it, the first matching translation. Within each, FLAG_32 selects the transcription
	 * (tones stripped when FLAG_16 is also set), FLAG_1048576 the game question, and otherwise the
	 * display title.
	 */
	private String getFrameText(LinkedWordGame item, BitFlags options) {
		String question;
		if (options.hasAll(BitFlags.FLAG_131072) == false) {
			if (options.hasAll(BitFlags.FLAG_32)) {
				question = item.item.getExtrasBasic();
				if (options.hasAll(BitFlags.FLAG_16) && question != null)
					question = transliterator.stripTones(question);
				// Because empty results are replaced by a message here, callers that reject empty
				// text only do so while reportMissing is false.
				if (reportMissing && TextUtils.isEmpty(question))
					question = String.format("Cannot find transcription for '%s'", item.item.getDisplayTitle());
			} else if (options.hasAll(BitFlags.FLAG_1048576)) {
				question = item.item.getGameQuestion();
				if (reportMissing && TextUtils.isEmpty(question))
					question = String.format("Cannot find game question for '%s'", item.item.getDisplayTitle());
			} else {
				question = item.item.getDisplayTitle();
				if (reportMissing && TextUtils.isEmpty(question))
					question = String.format("Cannot find text for '%s'", item.item.getDisplayTitle());
			}
		} else {
			if (options.hasAll(BitFlags.FLAG_32)) {
				question = findTranslatedText(item, BitFlags.FLAG_32);
				if (options.hasAll(BitFlags.FLAG_16) && question != null)
					question = transliterator.stripTones(question);
				if (reportMissing && TextUtils.isEmpty(question))
					question = String.format("Cannot find translation transcription for '%s'", item.item.getDisplayTitle());
			} else if (options.hasAll(BitFlags.FLAG_1048576)) {
				question = findTranslatedText(item, BitFlags.FLAG_1048576);
				if (reportMissing && TextUtils.isEmpty(question))
					question = String.format("Cannot find translation game question for '%s'", item.item.getDisplayTitle());
			} else {
				question = findTranslatedText(item, BitFlags.FLAG_1);
				if (reportMissing && TextUtils.isEmpty(question))
					question = String.format("Cannot find translation for '%s'", item.item.getDisplayTitle());
			}
		}
		return question;
	}

	/**
	 * Builds all frames for one game: an optional question frame, FIRST-position slides unless
	 * hidden, one quiz frame per playable word in shuffleQueue order, then LAST-position slides.
	 * When the group has no words, or fewer than two words with normal audio survive
	 * collectFrameCandidates, a single message frame replaces the quiz frames and the closing
	 * slides.
	 */
	private void generateFrames(Game item, int presetId, int groupId) {
		final AbstractSettings preset = this.gameRepository.findPreset(presetId, groupId);
		Map<Position, List<WordGame>> groupedFrames = this.frameRepository.readGroupedFrames(presetId, groupId, preset);

		ExtendedQuestionConfig groupSettings = (ExtendedQuestionConfig)item.getStateStore();
		List<TypedGame> exercises = frameRepository.readChildFrames(presetId, item.getId());
		SparseArray<List<ReaderEntry>> groupMedia = itemLoader.getChildrenByParents(presetId, exercises);
		// Loaded before any frame is built, because every builder below reads its style values
		// from these two helpers.
		this.frameHistory.play(presetId, groupSettings);
		this.roundTracker.loadFromQuestion(groupSettings);
		FramePage questionFrame = this.buildQuestionFrame(item, exercises, groupMedia, groupSettings);
		if (questionFrame != null)
			addFrame(questionFrame);
		List<WordGame> startFrames = groupedFrames.get(Position.FIRST);
		if (!groupSettings.isHideTitleSlide() && startFrames.size() > 0) {
			// Generate system start frame(s)
			for (WordGame startFrame : startFrames) {
				SystemItem sysItem = new SystemItem(startFrame.getDisplayTitle(), Integer.valueOf(startFrame.getId()));
				this.applyNotificationStyle(presetId, sysItem, startFrame);
				addFrame(sysItem);
			}
		}
		List<WordGame> dataFrames = frameRepository.readFrames(presetId, groupId);

		if (dataFrames.size() == 0) {
			SystemItem sysItem = new SystemItem(AppUtils.getContext().getString(R.string.hello_pal_does_not_have_appropriate_frames_for_chosen_settings), Integer.valueOf(-1));
			this.applyNotificationStyle(presetId, sysItem, null);
			addFrame(sysItem);
		} else {
			List<LinkedWordGame> activeFrames = this.collectFrameCandidates(presetId, dataFrames, item);
			if (activeFrames.size() < 2) {
				SystemItem sysItem = new SystemItem(AppUtils.getContext().getString(R.string.hello_pal_does_not_have_appropriate_frames_for_chosen_settings), Integer.valueOf(-1));
				this.applyNotificationStyle(presetId, sysItem, null);
				addFrame(sysItem);
			} else {
				List<LinkedWordGame> correctFrames = shuffleQueue(activeFrames, item);
				// Identity index array 0..n-1, created once and shared by every frame.
				// pickDistinctItems reshuffles it in place on each use.
				int[] optionIndexes = createIndexArray(activeFrames);

				// Generate playback frames
				for (LinkedWordGame itemEntry : correctFrames) {
					QuizItem quizItem = new QuizItem(presetId, itemEntry.getItemId());
					// The grid is recomputed for each frame and shrunk against the candidate
					// count. Its area becomes the number of answer slots.
					final GridSize gridSpec = shrinkToFit(resolveGridSpec((QuestionConfig)groupSettings, (CounterRecord)null), activeFrames.size());

					applyDisplaySettings(quizItem, groupSettings, gridSpec);
					ReaderEntry question = pickRandomTrack(itemEntry.getItemId(), ElementCategory.AUDIO_NORMAL);
					if (question != null)
						quizItem.setQuestion(question.getFile().getPath());
					// A frame whose prompt cannot be built is dropped entirely, so the output can
					// hold fewer quiz frames than there are candidates.
					if (fillFrameChoices(quizItem, itemEntry, gridSpec.area(), activeFrames, optionIndexes, groupSettings) == false)
						continue;
					// Must follow fillFrameChoices, since it overwrites a slot in the item list
					// that call installs.
					fillFrameSlot(activeFrames, groupSettings, itemEntry, quizItem);
					fillFrameContent(quizItem, exercises, groupMedia, groupSettings);

					addFrame(quizItem);
				}

				List<WordGame> endFrames = groupedFrames.get(Position.LAST);
				if (!groupSettings.isHideTitleSlide() && endFrames.size() > 0) {
					// Generate system end frame(s)
					for (WordGame endFrame : endFrames) {
						SystemItem sysItem = new SystemItem(endFrame.getDisplayTitle(), Integer.valueOf(endFrame.getId()));
						this.applyNotificationStyle(presetId, sysItem, endFrame);
						addFrame(sysItem);
					}
				}
			}
		}
	}

	/**
	 * Copies group settings onto the quiz item. The grid area is stored through setTimeLimit, and
	 * fillFrameSlot reads it back with getTimeLimit as the slot count.
	 */
	private void applyDisplaySettings(QuizItem quizItem, ExtendedQuestionConfig groupSettings, GridSize gridSpec){
		quizItem.setTimeLimit(gridSpec.area());
		quizItem.setImage(groupSettings.getPhraseSet());
		quizItem.setAnswerFlags(groupSettings.getDisplayModes());
		quizItem.setFinished(groupSettings.allowsQuestion());
		quizItem.setAllowRetry(groupSettings.allowsCorrectAnswer());
		quizItem.setShowCorrect(groupSettings.allowsWrongAnswer());
		quizItem.setDifficulty(groupSettings.getExtraCount());
		// The extra flag sets both the skippable and the randomized values.
		quizItem.setSkippable(groupSettings.isExtraFlag());
		quizItem.setRandomized(groupSettings.isExtraFlag());
		quizItem.setMediaFlags(groupSettings.getModes());
		quizItem.setLayout(groupSettings.getOrderMode());
		
		// Level2
		quizItem.setBonus(groupSettings.getBonus());
	}
	
	/**
	 * Attaches exercise media to a quiz frame by source, each part only if the group allows it.
	 * Unlocked QUESTION files become up to five (order, path) pairs in stored order.
	 * CORRECT_ANSWER gives one random explanation file. WRONG_ANSWER gives up to five choices in
	 * shuffled order. Exercises with no files are skipped, and the local settings variable hides
	 * the field of the same name.
	 */
	private void fillFrameContent(QuizItem quizItem, List<TypedGame> exercises, SparseArray<List<ReaderEntry>> groupMedia, QuestionConfig groupSettings) {
		for (TypedGame dataRow : exercises) {
			ItemConfig settings = (ItemConfig)dataRow.getGameParams();
			List<ReaderEntry> fileItems = groupMedia.get(dataRow.getId());
			if (fileItems.size() <= 0)
				continue;

			switch (settings.getSource()) {
			case QUESTION:
				if (!settings.isLocked() && groupSettings.allowsQuestion()) {
					int count = Math.min(fileItems.size(), 5);
					List filePairs = new ArrayList(count);
					for (int i = 0; i < count; i++) {
						ReaderEntry item = fileItems.get(i);
						filePairs.add(new Pair(PageOrder.getOrderOf(item), item.getFile().getPath()));
					}
					quizItem.setPairs(filePairs);
				}
				break;

			case CORRECT_ANSWER:
				if (groupSettings.allowsCorrectAnswer())
					quizItem.setExplanation(randomizer.pickRandomFromList(fileItems).getFile().getPath());
				break;

			case WRONG_ANSWER:
				if (groupSettings.allowsWrongAnswer()) {
					int answerChoiceCount = Math.min(fileItems.size(), 5);
					String[] wrongAnswers = new String[answerChoiceCount];
					// Only the first answerChoiceCount files are permuted. For example, with seven
					// files the count is 5, and files six and seven are never used.
					int[] indexes = randomizer.shuffledRange(answerChoiceCount);
					for (int i = 0; i < answerChoiceCount; i++)
						wrongAnswers[i] = fileItems.get(indexes[i]).getFile().getPath();
					quizItem.setChoices(wrongAnswers);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Places the correct answer and sets the quiz's reference view. When the candidate count
	 * differs from the slot count, pickDistinctItems left the correct word out, so a view of it
	 * marked 1 overwrites a random slot in [0, slotCount). When the counts are equal, every
	 * candidate, the correct one included, is already in the grid.
	 */
	private void fillFrameSlot(List<LinkedWordGame> correctFrames, ExtendedQuestionConfig groupSettings, LinkedWordGame itemEntry, QuizItem quizItem) {
		// Put the correct frame into a random slot
		final int slotCount = quizItem.getTimeLimit();
		if(correctFrames.size() != slotCount){
			FramePage systemFrame = buildFrameView(groupSettings, itemEntry, 1);
			List<FramePage> quizFrames = quizItem.getItems();
			// The replacement only happens when the grid holds more than one view.
			if (quizFrames.size() - 1 > 0)
				quizFrames.set(notifyCacheGenerated().getRandom().nextInt(slotCount), systemFrame);
		}
		
		FramePage systemItem = null;
		ElementList sourceMode = groupSettings.getPhraseSet().getState();
		// The phrase-set state picks the reference view. SET_D and SET_K give a word frame with
		// the title, SET_E a picture, and SET_F a picture that also carries the title and the
		// flagged mark. A missing picture, or any other state, leaves it null.
		if(sourceMode.matches(ElementList.SET_D)){
			systemItem = new WordFrame(itemEntry.getTitle(), Integer.valueOf(itemEntry.getItemId()));
			
		} else if(sourceMode.matches(ElementList.SET_E) || sourceMode.matches(ElementList.SET_F)){
			String imagePath = getPictureText(itemEntry);
			if (!TextUtils.isEmpty(imagePath)) {
				PictureItem frame = new PictureItem(imagePath, Integer.valueOf(itemEntry.getItemId()));
				systemItem = frame;
				if(sourceMode.matches(ElementList.SET_F)){
					frame.setTitle(itemEntry.getTitle());
					frame.setFlagged(true);
				}
			}
			
		} else if(sourceMode.matches(ElementList.SET_K)){
			systemItem = new WordFrame(itemEntry.getTitle(), Integer.valueOf(itemEntry.getItemId()));
		}
		
		
		if(systemItem != null){
			// A NONE mode with a non-NONE flag selects a random track of the word itself, in the
			// normal-audio category unless the flag matches one of the overrides.
			FileItem audioFile = pickAudioForFrame(itemEntry, BitFlags.NONE, BitFlags.FLAG_65536, ElementCategory.AUDIO_NORMAL);
			systemItem.setRtl(itemEntry.item.getTextSettings().isRtl());
			systemItem.setDescription(audioFile != null ? audioFile.getFile().getPath() : null);
			systemItem.setFontName(frameHistory.getStrategyTitle());
			systemItem.setColor(this.roundTracker.pickStartPosition());
			systemItem.setStartIndex(this.roundTracker.pickStartIndex());
			TransitionInfo transition = this.roundTracker.pickWordRange();
			systemItem.setStartOffset(transition.startOffset);
			systemItem.setEndOffset(transition.duration);
			systemItem.setProvider(groupSettings.getLetterCase());
		}
		
		// The reference view is stored even when it is null.
		quizItem.item = systemItem;
		quizItem.index = 1;
	}
	
	/**
	 * Fills the answer grid and the prompt for one quiz frame. When selectPlayableFrame finds no
	 * usable prompt it returns false, leaving the grid in place, and generateFrames then skips the
	 * frame.
	 */
	private boolean fillFrameChoices(QuizItem quizItem, LinkedWordGame itemEntry, int itemCount, List<LinkedWordGame> correctFrames, int[] optionIndexes, ExtendedQuestionConfig groupSettings) {
		List<LinkedWordGame> selected = pickDistinctItems(itemEntry.item.getId(), itemCount, correctFrames, optionIndexes);
		List<FramePage> values = new ArrayList<FramePage>(selected.size());
		for (LinkedWordGame option : selected){
			// each choice carries 1 when its word is the quiz item's and 0 otherwise
			values.add(buildFrameView(groupSettings, option, option.getItemId() == itemEntry.getItemId() ? 1 : 0));
		}
		quizItem.setItems(values);

		PlaybackItem frame = selectPlayableFrame(groupSettings, itemEntry);
		if (frame != null) {
			quizItem.option = frame.getPage();
			// Overwrites the question that generateFrames set earlier from the word's normal
			// audio.
			quizItem.setQuestion(frame.getTitle());
			return true;
		}
		
		return false;
	}
	
	private int[] createIndexArray(List<LinkedWordGame> correctFrames){
		final int count = correctFrames.size();
		int[] optionIndexes = new int[count];
		for (int i = 0; i < count; i++)
			optionIndexes[i] = i;
		return optionIndexes;
	}
	
	/**
	 * Returns the first non-empty field among the word's translation refs: the transcription for
	 * FLAG_32, the game question for FLAG_1048576, otherwise the display title. Returns null when
	 * the locale or translation ids are empty, or when no ref has that field.
	 */
	private String findTranslatedText(LinkedWordGame item, BitFlags options) {
		String translationKey = settings.getLocale();
		if (TextUtils.isEmpty(translationKey))
			return null;

		String translationIds = item.item.getExtraBasic();
		if (TextUtils.isEmpty(translationIds))
			return null;

		final List<ItemRef<WordGame>> refs;
		// Cached under the word id alone, so the refs read for the first locale are the ones
		// returned for that word afterwards.
		List<ItemRef<WordGame>> cachedRefs = translationCache.get(item.item.getId());
		if (cachedRefs != null)
			refs = cachedRefs;
		else {
			refs = frameRepository.readRefs(translationIds, translationKey);
			translationCache.put(item.item.getId(), refs);
		}

		for (ItemRef<WordGame> itemRef : refs) {
			String question;
			if (options.hasAll(BitFlags.FLAG_32)) {
				question = itemRef.item.getExtrasBasic();
				if (!TextUtils.isEmpty(question))
					return question;
			} else if (options.hasAll(BitFlags.FLAG_1048576)) {
				question = itemRef.item.getGameQuestion();
				if (!TextUtils.isEmpty(question))
					return question;
			} else {
				question = itemRef.item.getDisplayTitle();
				if (!TextUtils.isEmpty(question))
					return question;
			}
		}
		return null;
	}

	/**
	 * Returns a fixed grid size regardless of the counter record.
	 */
	@Override
	protected ItemCount detectGridSize(CounterRecord countItem) {
		return ItemCount.FOUR;
	}
	
	/**
	 * Picks count candidates for a grid. When count equals the candidate total, it returns every
	 * candidate in shuffled order, the excluded one included. Otherwise it shuffles the shared
	 * index array in place and walks it, skipping the candidate with excludeId. At least count
	 * other candidates must exist, or the walk runs past the array. Example: five candidates,
	 * count 4, the excluded one at index 2, shuffled [3,2,0,4,1] gives candidates 3, 0, 4 and 1.
	 */
	@Override
	protected List<LinkedWordGame> pickDistinctItems(int excludeId, int count, List<LinkedWordGame> options, int[] optionIndexes) {
		int collected = count;
		List<LinkedWordGame> selected = new ArrayList<LinkedWordGame>(count);
		if (count == options.size()) {
			int values[] = randomizer.shuffledRange(count);
			for (int i : values)
				selected.add(options.get(i));
		} else {
			randomizer.shuffle(optionIndexes);
			Set<Integer> pickedSet = new HashSet<Integer>(count);
			int i = 0;
			while (collected > 0) {
				int candidate = optionIndexes[i];
				if (pickedSet.add(candidate)) {
					LinkedWordGame option = options.get(candidate);
					if (option.item.getId() != excludeId) {
						selected.add(option);
						collected--;
					}
				}
				i++;
			}
		}
		return selected;
	}

	/**
	 * Filters the group's words down to the playable ones. Only ANY-position words count, since
	 * FIRST and LAST words become the title slides. A word with translation ids takes its media
	 * from the first ref found under "content"; otherwise it uses its own media from the given id,
	 * which generateFrames passes as presetId. Words without normal audio are dropped.
	 */
	protected List<LinkedWordGame> collectFrameCandidates(int groupId, List<WordGame> itemList, Game game) {
		List<LinkedWordGame> result = new ArrayList<LinkedWordGame>(itemList.size());
		ExtendedQuestionConfig extendedSettings = (ExtendedQuestionConfig)game.getStateStore();
		for (WordGame item : itemList) {
			Position frameRole = item.getTextSettings().getPosition();
			if (frameRole != Position.ANY)
				continue;

			String translationIds = item.getExtraBasic();
			final ItemRef<WordGame> itemRef;
			if (!TextUtils.isEmpty(translationIds)) {
				List<ItemRef<WordGame>> matches = frameRepository.readRefs(translationIds, "content");
				if (matches.size() > 0)
					itemRef = matches.get(0);
				else
					itemRef = null;
			} else
				itemRef = null;

			SparseArray<List<ReaderEntry>> itemMedia;
			if (itemRef != null)
				itemMedia = itemLoader.getChildrenByTypes(itemRef.index, itemRef.getId(), new ElementCategory[] { ElementCategory.AUDIO_NORMAL,
						ElementCategory.PICTURE, ElementCategory.PICTURE_AUDIO });
			else
				itemMedia = itemLoader.getChildrenByTypes(groupId, item.getId(), new ElementCategory[] { ElementCategory.AUDIO_NORMAL,
						ElementCategory.PICTURE, ElementCategory.PICTURE_AUDIO });
			// Files are registered under the word's own id even when they were read from the ref.
			putTracks(item.getId(), itemMedia);

			List<ReaderEntry> audioFiles = itemMedia.get(ElementCategory.AUDIO_NORMAL.flag);
			if (audioFiles.size() == 0)
				continue;

			result.add(new LinkedWordGame(item, itemRef));
		}
		return result;
	}

	/**
	 * Handles a generation request between startGenerating and finishGenerating. With a positive
	 * groupId the game comes from that group. Otherwise it is the dictionary's first GAME preset,
	 * falling back to the preset of the first stored group. Frames are built only when the found
	 * item is a GAME.
	 */
	@Override
	public void addAnswer(FrameGenerationIntent intent) {
		super.addAnswer(intent);
		startGenerating();
		settings = new GroupSettings(intent.getPlayItem());
		int presetId = settings.getPid();
		AppLog.logMessage("FrameBuilder -> Started generation of frames for preset: " + presetId);
		int groupId = settings.loadProfile();

		List<ExtendedItem> dictionaries = new ProxyPresetDao().findByObjectId(presetId);
		ExtendedItem selectedDictionary = dictionaries.size() > 0 ? dictionaries.get(0) : null;

		ItemInfo game;
		// Try to load game via group
		if (groupId > 0) {
			TextItem dbEntry = new ProxyGameDao().findById(groupId);
			// With a group but no dictionary the game stays null, so no frames are generated.
			game = selectedDictionary != null ? (ItemInfo)gameRepository.findPreset(dbEntry.level, dbEntry.count) : null;
		} else {
			// Group not selected then find any group from selected dictionary
			if (selectedDictionary != null) {
				List groups = gameRepository.findPresetsByKeyAndType(selectedDictionary.level, selectedDictionary.count, ContentSource.GAME, 1);
				game = groups.size() > 0 ? (ItemInfo)groups.get(0) : null;

				if (game == null) {
					// If no suitably for current dictionary groups then find any group
					List<TextItem> groups2 = new ProxyGameDao().findAll();
					if (groups2.size() > 0) {
						TextItem dbEntry = groups2.get(0);
						game = (ItemInfo)gameRepository.findPreset(dbEntry.level, dbEntry.count);
					}
				}
			} else
				game = null;
		}

		// selectedDictionary cannot be null here, because every branch that sets game to a
		// non-null value also requires a dictionary.
		if (game != null && game.getDetails() == ContentSource.GAME)
			this.generateFrames((Game)game, selectedDictionary.level, selectedDictionary.count);

		AppLog.logMessage("FrameBuilder -> Finished generation of frames for preset: " + presetId);
		this.finishGenerating();
	}

	/**
	 * Fixed batch size of two, returned to the base class.
	 */
	@Override
	protected int getBatchSize() {
		return 2;
	}
}
