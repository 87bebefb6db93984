/*
 * Static factories that each return a new phrasebook-mode StatusMessage. Question and answer
 * statuses share buildStatus and differ only in their flag. The start status and start message
 * each set their own fields on top of createStatus, and the finish status adds endReason.
 */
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
 * mode is always PHRASEBOOK and gameId, gameMn and stats pass through unchanged.
 */
public class StatusFactory {
	
	/**
	 * Same fields as createAnswerStatus; only the QUESTION_STEP_STATUS flag differs.
	 */
	public static StatusMessage createQuestionStatus(int userId, int stepId, int categoryId, int phraseId, ProfileItemMap profileItemMap,  PhraseList phraseList, int totalCount, int gameId, int gameMn, Map<String, Integer> stats) {
		return buildStatus(MessageFlag.QUESTION_STEP_STATUS, userId, stepId, categoryId, phraseId, profileItemMap, phraseList, totalCount, gameId, gameMn,  stats);
	}	
	
	/**
	 * Calls the constructor directly and sets nothing beyond the common fields except endReason.
	 */
	public static StatusMessage createFinishStatus(int userId, GameEndReason endReason, int gameId, int gameMn, Map<String, Integer> stats) {
        StatusMessage statusMessage = new StatusMessage(userId, ModeType.PHRASEBOOK, MessageFlag.FINISH_STEP_STATUS, gameId, gameMn, stats);
		statusMessage.endReason = endReason;
		return statusMessage;
	}

    public static StatusMessage createStatus(int userId, MessageFlag flag, int gameId, int gameMn, Map<String, Integer> stats) {
        return new StatusMessage(userId, ModeType.PHRASEBOOK, flag, gameId, gameMn, stats);
    }
	
	/**
	 * gStatus is always 0 here, and the userHash argument is stored in userLang.
	 */
	public static StatusMessage createStartStatus(int userId, Pack pack, int categoryId, String userHash, int gameId, int gameMn, Map<String, Integer> stats) {
        StatusMessage statusMessage = createStatus(userId, MessageFlag.START_STATUS, gameId, gameMn, stats);
		statusMessage.gStatus = 0;
		statusMessage.pack = pack;
        statusMessage.catId = categoryId;
		statusMessage.userLang = userHash;
		
		return statusMessage;
	}
	
	/**
	 * The map passed in becomes usersLng as given.
	 */
	public static StatusMessage createStartMessage(int userId, JsonEntityMap msgItems, int gameId, int gameMn, Map<String, Integer> stats) {
        StatusMessage statusMessage = createStatus(userId, MessageFlag.START_MESSAGE, gameId, gameMn, stats);
		statusMessage.usersLng = msgItems;
		return statusMessage;
	}
	
	/**
	 * Maps the arguments onto differently named fields. The ProfileItemMap, named profileItemMap
	 * by the question caller, ends up in phrsByUsers.
	 */
	private static StatusMessage buildStatus(MessageFlag messageFlag, int userId, int stepId, int categoryId, int phraseId, ProfileItemMap answers, PhraseList phrases, int totalCount, int gameId, int gameMn, Map<String, Integer> stats) {
        StatusMessage statusMessage = createStatus(userId, messageFlag, gameId, gameMn, stats);
        // Both callers (TrainingSession.createQuestion, createAnswerMessage) pass the phrase's index
        // on the page as stepId and the question's number as phraseId.
        statusMessage.phrIndex = stepId;
        statusMessage.catId = categoryId;
        statusMessage.queNum = phraseId;
		// The phrase list goes to metaQuestions and the totalCount argument to answerState.
		statusMessage.metaQuestions = phrases;
		statusMessage.phrsByUsers = answers;
		statusMessage.answerState = totalCount;
		return statusMessage;
	}
	
	/**
	 * Answer-step counterpart of createQuestionStatus, with the ANSWER_STEP_STATUS flag.
	 */
	public static StatusMessage createAnswerStatus(int userId, int stepId, int categoryId, int phraseId, ProfileItemMap answers, PhraseList phrases, int totalCount, int gameId, int gameMn, Map<String, Integer> stats) {
		return buildStatus(MessageFlag.ANSWER_STEP_STATUS, userId, stepId, categoryId, phraseId, answers, phrases, totalCount, gameId, gameMn, stats);
	}	
}
