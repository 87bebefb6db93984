package com.zenvitor.android.servers.progress;

import com.zenvitor.android.help_classes.JsonEntityMap;
import com.zenvitor.android.help_classes.PhraseList;
import com.zenvitor.android.help_classes.ProfileItemMap;
import com.zenvitor.android.help_classes.imaging.StatusMessage;
import com.zenvitor.android.model.GameEndReason;
import com.zenvitor.android.model.MessageFlag;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.messages.ModeType;

import java.util.Map;

/**
 * Builds phrasebook-mode StatusMessage objects. Every factory goes through createStatus, so the
 * mode is always PHRASEBOOK and offset, limit and stats pass through unchanged.
 */
public class StatusFactory {
	
	public static StatusMessage createQuestionStatus(int bookId, int stepId, int categoryId, int phraseId, ProfileItemMap profileItemMap,  PhraseList phraseList, int totalCount, int offset, int limit, Map<String, Integer> stats) {
		return buildStatus(MessageFlag.QUESTION_STEP_STATUS, bookId, stepId, categoryId, phraseId, profileItemMap, phraseList, totalCount, offset, limit,  stats);
	}	
	
	/**
	 * A finish status carries only the end reason, with no step, category or phrase data.
	 */
	public static StatusMessage createFinishStatus(int bookId, GameEndReason endReason, int offset, int limit, Map<String, Integer> stats) {
        StatusMessage statusMessage = new StatusMessage(bookId, ModeType.PHRASEBOOK, MessageFlag.FINISH_STEP_STATUS, offset, limit, stats);
		statusMessage.endReason = endReason;
		return statusMessage;
	}

    public static StatusMessage createStatus(int bookId, MessageFlag flag, int offset, int limit, Map<String, Integer> stats) {
        StatusMessage statusMessage = new StatusMessage(bookId, ModeType.PHRASEBOOK, flag, offset, limit, stats);
        return statusMessage;
    }
	
	public static StatusMessage createStartStatus(int bookId, Pack pack, int categoryId, String userHash, int offset, int limit, Map<String, Integer> stats) {
        StatusMessage statusMessage = createStatus(bookId, MessageFlag.START_STATUS, offset, limit, stats);
		// A start status is always step number 0.
		statusMessage.gStatus = 0;
		statusMessage.pack = pack;
        statusMessage.catId = categoryId;
		statusMessage.userLang = userHash;
		
		return statusMessage;
	}
	
	/**
	 * msgItems maps display names to texts, as StatusStartCallback builds it.
	 */
	public static StatusMessage createStartMessage(int bookId, JsonEntityMap msgItems, int offset, int limit, Map<String, Integer> stats) {
        StatusMessage statusMessage = createStatus(bookId, MessageFlag.START_MESSAGE, offset, limit, stats);
		statusMessage.usersLng = msgItems;
		return statusMessage;
	}
	
	/**
	 * Shared by question and answer statuses, which differ only in their flag. The phrases and
	 * answers are stored as given.
	 */
	private static StatusMessage buildStatus(MessageFlag messageFlag, int bookId, int stepId, int categoryId, int phraseId, ProfileItemMap answers, PhraseList phrases, int totalCount, int offset, int limit, Map<String, Integer> stats) {
        StatusMessage statusMessage = createStatus(bookId, messageFlag, offset, limit, stats);
        // Both callers (TrainingSession.createQuestion, createAnswerMessage) pass the phrase's index
        // on the page as stepId and the question's number as phraseId.
        statusMessage.phrIndex = stepId;
        statusMessage.catId = categoryId;
        statusMessage.queNum = phraseId;
		statusMessage.metaQuestions = phrases;
		statusMessage.phrsByUsers = answers;
		statusMessage.answerState = totalCount;
		return statusMessage;
	}
	
	public static StatusMessage createAnswerStatus(int bookId, int stepId, int categoryId, int phraseId, ProfileItemMap answers, PhraseList phrases, int totalCount, int offset, int limit, Map<String, Integer> stats) {
		return buildStatus(MessageFlag.ANSWER_STEP_STATUS, bookId, stepId, categoryId, phraseId, answers, phrases, totalCount, offset, limit, stats);
	}	
}
