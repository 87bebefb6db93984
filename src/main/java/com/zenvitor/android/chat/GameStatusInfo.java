/*
 * Builds the chat label for a game status message from the conversation payload and the training
 * session's user and partner names. The source message's flags pick one of three texts: a question
 * step with optional results for each player, a game start listing both players' languages, or a
 * game end with the final score or who ended or rejected the game. The text is cached once set.
 * When no branch sets it, getLabel returns null and tries again on the next call.
 */
package com.zenvitor.android.chat;

import android.text.TextUtils;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.JsonEntityMap;
import com.zenvitor.android.help_classes.ProfileItemMap;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.model.GameEndReason;
import com.zenvitor.android.model.MessageFlag;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.PhraseRecord;
import com.zenvitor.android.servers.messages.StringSettings;
import com.zenvitor.android.servers.progress.TrainingSession;

import org.json.JSONObject;

public class GameStatusInfo extends BaseMessageItem{
	private String cachedText;
	
	public GameStatusInfo(boolean mine, ChatManager client) {
		super(mine, client);
	}

	@Override
	public int getFlags() {
		return PermissionFlags.GAME_INFO;
	}
	
	/**
	 * Null settings give an empty name; otherwise the locale's entry, or the plain value when that
	 * entry is empty.
	 */
	private String resolveName(final StringSettings sNames){
		if (sNames == null)
			return "";
		String name = sNames.get(getClient().getLocale());
		return TextUtils.isEmpty(name)? sNames.getValue() : name;
	}

	@Override
	public String getLabel() {
		if (cachedText == null)
		{
			TrainingSession ss = getClient().getSyncer();
			PhraseRecord pi = getConversation().getPayload(false);
			// The step's kind is the message's extra flags (tp2), as TrainingSession reads it.
			int gs = getConversation().getSource().getFlags();
			if (gs == MessageFlag.QUESTION_STEP_STATUS.getValue())
			{
				// The question text needs the current user's phrase; without it no text is set.
				ProfileItemMap pips = pi.getPhrsByUsers();
				if (pips != null) {
					PhraseItem ps = pips.get(ss.getUserName());
					if (ps != null) {
						String question = "";
						JSONObject jsonResult = pi.getScore();
						if (jsonResult != null) {
							// optInt gives 0 for a missing key, so any positive score shows as
							// correct and a missing one as wrong, e.g. 1 for the user and no entry
							// for the partner give "correct" and "wrong".
							int yourPoint = jsonResult.optInt(ss.getUserName());
							int partnerPoint = jsonResult.optInt(ss.getPartnerName());
							question = String.format("%s:\n%s\n\n", 
									AppUtils.getStringById(R.string.results),
									String.format("%s: %s   %s: %s", 
											AppUtils.getStringById(R.string.you), AppUtils.getStringById(yourPoint > 0? R.string.correct : R.string.wrong),
											AppUtils.getStringById(R.string.pal), AppUtils.getStringById(partnerPoint > 0? R.string.correct : R.string.wrong))
							);
						}
						// The phrase gets the client before its translation for the client's
						// locale is read.
						ps.setOwner(getClient());
						String q = String.format("%s %s:\n%s", 
								AppUtils.getStringById(R.string.question), 
								String.valueOf(pi.getQueNum()),
								ps.getTranslation(getClient().getLocale())
						);
						// The results block, when present, ends in a blank line and comes before
						// the question number and translation.
						cachedText = question + q;
					}
				}
			} else if (gs == MessageFlag.START_MESSAGE.getValue()) {
				// Without the map of each user's language the start text stays unset.
				JsonEntityMap lngs = pi.getUsersLng();
				if (lngs != null)
				{
					StringSettings sname = lngs.get(ss.getUserName());
					StringSettings pname = lngs.get(ss.getPartnerName());
					String format = "%s\n" +
									"%s\n" + 
									"%s";
					cachedText = String.format(
							format, 
							AppUtils.getStringById(R.string.game_started), 
							String.format("%s: %s", AppUtils.getStringById(R.string.your_language), resolveName(sname)),
							String.format("%s: %s", AppUtils.getStringById(R.string.pals_language), resolveName(pname)));
				}
			}
			else if (gs == MessageFlag.FINISH_STEP_STATUS.getValue())
			{
				// Finished games show the raw points after the final-score heading, e.g. 3 and 2
				// as the you and pal strings each followed by its number; with no score only the
				// game-over text.
				if (pi.getReason() == GameEndReason.FINISHED.getCode()){
					String result = "";
					JSONObject jsonResult = pi.getScore();
					if (jsonResult != null) {
						int yourPoint = jsonResult.optInt(ss.getUserName());
						int partnerPoint = jsonResult.optInt(ss.getPartnerName());
						result = String.format("%s: %s   %s: %s", 
								AppUtils.getStringById(R.string.you), String.valueOf(yourPoint),
								AppUtils.getStringById(R.string.pal), String.valueOf(partnerPoint));
					}
					if (!TextUtils.isEmpty(result))
						cachedText = String.format("%s\n\n%s:\n%s", 
								AppUtils.getStringById(R.string.game_over),
								AppUtils.getStringById(R.string.final_score), 
								result);
					else
						cachedText = AppUtils.getStringById(R.string.game_over);
				} else if (pi.getReason() == GameEndReason.FORCE_END.getCode()){
					// For a forced end or a rejection, the actor is the user when the source
					// message's room id equals the user's id, else the partner; any other reason
					// leaves the text unset.
					cachedText = String.format(
							AppUtils.getStringById(R.string.mask_ended_the_game), 
							AppUtils.getStringById(getConversation().getSource().getRoomId() == ss.getUserId()?
									R.string.you : R.string.pal)
					);
				} else if (pi.getReason() == GameEndReason.REJECTED.getCode()){
					cachedText = String.format(
							AppUtils.getStringById(R.string.mask_rejected_the_game_invite), 
							AppUtils.getStringById(getConversation().getSource().getRoomId() == ss.getUserId()?
									R.string.you : R.string.pal)
					);
				}
			}
		}
		return cachedText;
	}

	@Override
	public ChatCellType getCellType() {
		return ChatCellType.GAME_INFO;
	}
}
