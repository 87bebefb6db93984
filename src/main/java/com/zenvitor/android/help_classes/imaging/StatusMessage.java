/*
 * Builds the outgoing record for one game event. The constructor fixes its id, flag, gameId,
 * gameMn and score, the public fields carry per-event details, and fillMessage copies onto a
 * PhraseRecord the subset that the flag selects.
 */
package com.zenvitor.android.help_classes.imaging;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.JsonEntityMap;
import com.zenvitor.android.help_classes.PhraseList;
import com.zenvitor.android.help_classes.ProfileItemMap;
import com.zenvitor.android.model.GameEndReason;
import com.zenvitor.android.model.MessageFlag;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.messages.ModeType;
import com.zenvitor.android.servers.messages.PhraseRecord;
import com.zenvitor.android.servers.messages.StringSettings;

import java.util.Map;

import org.json.JSONObject;

public class StatusMessage extends BaseTarget {
	private final int gameId;
	private final int gameMn;
	private final Map<String, Integer> score;
	public final int id;
	public final MessageFlag flag;
	public Pack pack;
	public int gStatus;
	public String userLang;
	public StringSettings pbName;
	public StringSettings catName;
	public int catId;
	public GameEndReason endReason;
	public int phrIndex;
	public int queNum;
	public JsonEntityMap usersLng;
	public ProfileItemMap phrsByUsers;
	public PhraseList metaQuestions;
	public int answerState;
	
	public StatusMessage(int id, ModeType target, MessageFlag flag, int gameId, int gameMn, Map<String, Integer> score) {
		super(target);
		this.id = id;
		this.flag = flag;
		this.gameId = gameId;
		this.gameMn = gameMn;
		this.score = score;
	}
	
	/**
	 * Always returns the record passed in. Any exception, such as a null pack on START_STATUS or a
	 * null endReason on FINISH_STEP_STATUS, is logged, and the fields set before the failure stay
	 * set.
	 */
	public PhraseRecord fillMessage(PhraseRecord record) {
		try {
			record.setGameId(gameId);
			record.setGameMn(gameMn);
			// The score map is copied into a JSONObject only when present; a null score leaves the
			// record's score unset.
			if(score != null)
				record.setScore(new JSONObject(score));

			// Flags other than the five listed add nothing beyond gameId, gameMn and score.
			switch (flag) {
				case START_STATUS:
					record.setPbId(pack.getId());
					record.setCatId(catId);
					record.setGStatus(gStatus);
					record.setUserLang(userLang);
					record.setPbLocale(pack.getMainLocale());
					record.setPbName(pbName);
					record.setCatName(catName);
					record.setPbIcon(pack.getIcon());
					record.setPbIcon2x(pack.getIcon2x());
					break;
				case FINISH_STEP_STATUS:
					record.setReason(endReason.getCode());
					break;
				case START_MESSAGE:
					record.setUsersLng(usersLng);
					break;
				// Question and answer steps share one branch, so both set phrsByUsers, phrIndex,
				// metaQuestions, catId, answerState and queNum.
				case QUESTION_STEP_STATUS:
				case ANSWER_STEP_STATUS:
					record.setPhrsByUsers(phrsByUsers);
					record.setPhrIndex(phrIndex);
                    record.setMetaQuestions(metaQuestions);
                    record.setCatId(catId);
                    record.setAnswerState(answerState);
					record.setQueNum(queNum);
					break;
				default:
					break;
			}
		}catch (Exception e) {
			AppLog.log(e);
		}
		return record;
	}
}
