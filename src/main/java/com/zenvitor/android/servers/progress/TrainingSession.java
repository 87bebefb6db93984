/*
 * Tracks a two-player phrase game carried in chat messages between a user and a partner, and
 * decides what step to send next. mergeMessages and addMessage take incoming start and step items,
 * choose the newest game, reset derived state through setCurrent and keep each player's steps in
 * messagesByUser; applyUpdates refreshes stored items in place. getPageFor lazily creates one
 * PhraseSessionLoader per player, and once the loaders report back through onRefresh, advance
 * inspects both players' last steps, builds a StepTag, stores its type with setMode and runs
 * applyAction. applyAction builds question or finish status messages through StatusFactory and
 * hands them to the StatusListener. init must run before the question and fetch methods, which
 * read the ids, names and language short names it sets.
 */
package com.zenvitor.android.servers.progress;

import android.text.TextUtils;
import android.util.Pair;

import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.chat.SessionMessageItem;
import com.zenvitor.android.chat.Item;
import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.help_classes.Phrase;
import com.zenvitor.android.help_classes.PhraseList;
import com.zenvitor.android.help_classes.ProfileItemMap;
import com.zenvitor.android.help_classes.imaging.StatusMessage;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.loaders.messages.MessageDirection;
import com.zenvitor.android.model.Difficulty;
import com.zenvitor.android.model.GameEndReason;
import com.zenvitor.android.model.MessageFlag;
import com.zenvitor.android.model.TextDetail;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.PhraseRecord;
import com.zenvitor.android.servers.central.IUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class TrainingSession implements LoadCallback {
    /**
     * Only lastByUser and pageCache are created here; messagesByUser stays null until setCurrent
     * first runs, so messagesFor must not be reached before a current game is set.
     */
    public TrainingSession(ChatManager context, StatusListener listener) {
        this.context = context;
        this.listener = listener;
        this.pageCache = new HashMap<Integer, PhraseSessionLoader>();
        this.lastByUser = new HashMap<Integer, Item>();
    }

    /**
     * Returns a player's phrase page only when it is loaded; every other path returns null and,
     * where needed, starts a load, with this object passed to the loader as its LoadCallback. The
     * pack id, category id and locale come from the player's recorded start item in lastByUser.
     */
    public PhraseSessionLoader getPageFor(int userId) {
        if (this.currentMessage == null)
            return null;

        Item userRecord = this.lastByUser.get(userId);

        if (userRecord == null)
            return null;

        // These defaults fail the check below unless one of the two branches fills them, so a
        // start item of any other shape yields no page.
        int bookId = 0;
        int categoryId = 0;
        String locale = "";
        Message message = ((SessionMessageItem) userRecord).getMessage();

        // A message whose getLength equals PermissionFlags.TYPE_START, or whose flags equal
        // START_STATUS, carries the pack, category and locale in its payload.
        if (message.getLength() == PermissionFlags.TYPE_START) {
            PhraseRecord payload = message.getPayload(false);
            bookId = payload.getPbId();
            categoryId = payload.getCatId();
            locale = payload.getPbLocale();
        }
        else if (message.getFlags() == MessageFlag.START_STATUS.getValue()) {
            PhraseRecord payload = message.getPayload(false);
            bookId = payload.getPbId();
            categoryId = payload.getCatId();
            locale = payload.getPbLocale();
        }

        if (bookId == 0 || categoryId == 0 || TextUtils.isEmpty(locale))
            return null;

        PhraseSessionLoader loader = this.pageCache.get(userId);

        // First request for this player: create, cache and start the loader, returning null for
        // now; a call made after loading finishes returns the cached loader.
        if (loader == null) {
            loader = new PhraseSessionLoader(this.context, this, bookId, categoryId, locale);
            this.pageCache.put(userId, loader);
            loader.startLoad();
            return null;
        }

        // The player moved to another pack or category, so the cached page is stale and is
        // replaced by a fresh loader.
        if (!loader.matches(bookId, categoryId)) {
            loader = new PhraseSessionLoader(this.context, this, bookId, categoryId, locale);
            this.pageCache.put(userId, loader);
            loader.startLoad();
            return null;
        }

        if (loader.isLoading()) {
            return null;
        }

        // Neither loading nor ready, for example after an earlier load that did not complete, so
        // the load is started again.
        if (!loader.isReady()) {
            loader.startLoad();
            return null;
        }

        return loader;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getPartnerName() {
        return this.partnerName;
    }

    public int getStartPage() {
        return this.startPage;
    }

    public int getStartOffset() {
        return this.startOffset;
    }

    /**
     * Built lazily from the current game's phrase style and cached until setCurrent clears it.
     * Returns null without caching when there is no current game or the style is NONE. EASY and
     * MEDIUM both give transcription then text; any other style gives text only.
     */
    public List<TextDetail> getModes() {
        if (this.modes == null) {
            if (this.currentMessage == null)
                return null;
            else if (((SessionMessageItem) this.currentMessage).getMessage().getPayload(false).getPhraseStyle() == Difficulty.NONE.getLevel())
                return null;

            this.modes = new ArrayList<TextDetail>();
            int Style = ((SessionMessageItem) this.currentMessage).getMessage().getPayload(false).getPhraseStyle();

            if (Style == Difficulty.EASY.getLevel()) {
                this.modes.add(TextDetail.TRANSCRIPTION);
                this.modes.add(TextDetail.TEXT);
            }
            else if (Style == Difficulty.MEDIUM.getLevel()) {
                this.modes.add(TextDetail.TRANSCRIPTION);
                this.modes.add(TextDetail.TEXT);
            }
            else
                this.modes.add(TextDetail.TEXT);
        }

        return this.modes;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * The listener is notified only on an actual change, so repeated calls with the same value are
     * silent. advance stores each step's type here, and both fetch methods set 32.
     */
    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;

            if (this.listener != null)
                this.listener.onFinished();

        }
    }

    /**
     * userHash and partnerHash are the short names of each side's primary native language, looked
     * up through DataRepository from the signed-in session's profile and from the partner's public
     * profile. isDemo compares the partner's user id with a fixed string.
     */
    public void init(IUser user, IUser partner) {
        this.initialized = true;
        this.userHash = DataRepository.getLanguage((Authorizer.getSession().getPublicProfile().getPrimaryNativeLanguage().getLocale())).getShortName();
        this.userId = user.getId();
        this.userName = user.getUserId();
        this.partnerId = partner.getId();
        this.partnerName = partner.getUserId();
        this.partnerHash = DataRepository.getLanguage((new AuthorizeBase(partner).getPublicProfile().getPrimaryNativeLanguage().getLocale())).getShortName();
        this.isDemo = partner.getUserId().equals("1234");
    }

    /**
     * Picks a random phrase index that neither player has been asked yet and builds a question
     * status addressed to nextUserId. queNum counts question steps in both lists, so the new
     * question number is that count plus one. Example: phrases1 holds 5 items and questions used
     * indices 0 and 3, so freeArray is {1, 2, 4} and one of those is drawn. At least one unused
     * index must remain, since Random.nextInt(0) throws IllegalArgumentException, and phrases2
     * must be at least as long as phrases1 because the same index is read from it.
     */
    public StatusMessage createQuestion(int nextUserId, List<Item> list_user, List<Item> list_usr2, List<PhraseItem> phrases1, List<PhraseItem> phrases2) {
        Set<Integer> ids = new HashSet<Integer>();
        int queNum = 0;

        for (Item message: list_user){

            ChatMessage msg = (ChatMessage) ((SessionMessageItem)message).getMessage();

            if (msg.getFlags() == MessageFlag.QUESTION_STEP_STATUS.getValue()) {
                PhraseRecord record = msg.getPayload(false);
                ids.add(record.getPhrIndex());
                queNum++;
            }
        }

        for (Item message : list_usr2) {
            ChatMessage msg = (ChatMessage) ((SessionMessageItem)message).getMessage();

            if (msg.getFlags() == MessageFlag.QUESTION_STEP_STATUS.getValue()) {
                PhraseRecord payload = msg.getPayload(false);
                ids.add(payload.getPhrIndex());
                queNum++;
            }
        }

        int freeCount = phrases1.size() - ids.size();
        int[] freeArray = new int[freeCount];
        int freeIndex = 0;

        for (int i = 0; i < phrases1.size(); i++){
            // HashSet.add returns false for an index already asked, so only unused indices are
            // collected; adding them to ids has no further effect because ids is not read
            // afterwards.
            if (ids.add(i)) {
                freeArray[freeIndex] = i;
                freeIndex++;
            }
        }

        Random ran = new Random();
        int phraseIndex = freeArray[ran.nextInt(freeArray.length)];
        PhraseItem userItem = phrases1.get(phraseIndex);
        PhraseItem partnerItem = phrases2.get(phraseIndex);

        ProfileItemMap phrSet = new ProfileItemMap();
        phrSet.put(this.userName, userItem);
        phrSet.put(this.partnerName, partnerItem);

        // Both phrases are translations of userItem, one into the user's language and one into the
        // partner's.
        PhraseList phrList = new PhraseList();
        phrList.add(new Phrase(this.userName, userItem.getTranslation(this.userHash)));
        phrList.add(new Phrase(this.partnerName, userItem.getTranslation(this.partnerHash)));

        int catId = userItem.getCatId();
        int newQueNum = queNum + 1;
        // 1 when the partner has no step yet or has already answered the current question,
        // otherwise 0.
        int nState = this.computeAnswerState();
        return StatusFactory.createQuestionStatus(nextUserId, phraseIndex, catId, newQueNum, phrSet, phrList, nState, this.currentMessage.getSequence(), this.currentMessage.getKind(), this.buildScores());
    }

    /**
     * Finish status sent from the user's side with per-player correct-answer totals;
     * currentMessage must be non-null because its sequence and kind are read.
     */
    public StatusMessage createStatusMessage(GameEndReason end) {
        return StatusFactory.createFinishStatus(this.userId, end, this.currentMessage.getSequence(), this.currentMessage.getKind(), this.buildTotals());
    }

    /**
     * Finds phraseItem by id in the user's page and pairs it with the partner's phrase at the same
     * index, while the phrase list shows both translations of the phrase at the last question's
     * index. Returns null when either page is not ready or the id is not found. lastStep must
     * already be set by pickQuestion because its payload is read.
     */
    public StatusMessage createAnswerMessage(PhraseItem phraseItem) {
        PhraseSessionLoader l = this.getPageFor(this.userId);
        PhraseSessionLoader p = this.getPageFor(this.partnerId);

        if (l != null && p != null) {
            List<PhraseItem> userPage = l.getPhrases();
            int index = -1;
            PhraseItem userItem = null;

            // The break leaves userItem holding the matched item, which the branch below relies
            // on.
            for(int i = 0; i < userPage.size(); i++) {
                userItem = userPage.get(i);
                if (userItem.getId() == phraseItem.getId()) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                ProfileItemMap phrSet = new ProfileItemMap();
                phrSet.put(this.userName, userItem);
                PhraseItem partnerItem = p.getPhrases().get(index);
                phrSet.put(this.partnerName, partnerItem);


                PhraseList phrList = new PhraseList();
                PhraseItem usrPhrase = l.getPhrases().get(this.lastStep.getPayload(false).getPhrIndex());
                phrList.add(new Phrase(this.userName, usrPhrase.getTranslation(this.userHash)));
                PhraseItem ptnPhrase = p.getPhrases().get(this.lastStep.getPayload(false).getPhrIndex());
                phrList.add(new Phrase(this.partnerName, ptnPhrase.getTranslation(this.partnerHash)));
                return StatusFactory.createAnswerStatus(this.userId, index, userItem.getCatId(), this.lastStep.getPayload(false).getQueNum(), phrSet, phrList, this.computeAnswerState(), this.currentMessage.getSequence(), this.currentMessage.getKind(), null);
            }
        }

        return null;
    }

    /**
     * Sets mode 32 and requests one pack and one category in English plus both players' languages;
     * the set drops duplicates, so if both players use "en" only one language is sent. The result
     * is delivered to StatusStartCallback.
     */
    public void fetchCorrectAnswer(int userId, Pack pack, CategoryItem category) {
        this.setMode(32);
        Set<String> languages = new HashSet<String>();
        languages.add("en");
        languages.add(this.userHash);
        languages.add(this.partnerHash);
        StatusStartCallback callback = new StatusStartCallback(this, userId, pack, category);
        String[] langs = languages.toArray(new String[languages.size()]);
        PhraseSessionLoader.fetchPhrases(new String[]{String.valueOf(pack.getId())}, new String[]{String.valueOf(category.getId())}, langs, callback);
    }

    /**
     * The same phrase request as fetchCorrectAnswer, delivered instead to StatusStepCallback
     * together with the difficulty.
     */
    public void fetchHint(CategoryItem category, Pack pack, int userId, Difficulty difficulty) {
        this.setMode(32);
        Set<String> languages = new HashSet<String>();
        languages.add("en");
        languages.add(this.userHash);
        languages.add(this.partnerHash);
        StatusStepCallback callback = new StatusStepCallback(this, category, pack, userId, difficulty);
        String[] langs = languages.toArray(new String[languages.size()]);
        PhraseSessionLoader.fetchPhrases(new String[]{String.valueOf(pack.getId())}, new String[]{String.valueOf(category.getId())}, langs, callback);
    }

    /**
     * Decides the next game step. Nothing happens when the current game's sequence is 0 or when
     * either player's last step has a retry count of 0. With no current game the step type is 1.
     * Otherwise a finish step wins first; if the game is not finished, a pending question leads to
     * resolveNext and its absence to resolveStart.
     */
    public void advance() {
        boolean isUserTurn;
        StepTag step;
        if (this.currentMessage != null) {
            if (this.currentMessage.getSequence() == 0) {
                return;
            } else {
                ChatMessage payload = (ChatMessage)((SessionMessageItem)this.currentMessage).getMessage();
                List<Item> u = this.messagesFor(this.userId);
                List<Item> p = this.messagesFor(this.partnerId);
                Pair<Boolean, ChatMessage> Last1 = this.getLastStep(u);
                Pair<Boolean, ChatMessage> Last2 = this.getLastStep(p);
                // An empty step list passes this check, since getLastStep reports false when there
                // is no step.
                if (!Last1.first.booleanValue() && !Last2.first.booleanValue()) {
                    ChatMessage u_last = Last1.second;
                    ChatMessage p_last = Last2.second;
                    // Demo mode always treats it as the user's turn; otherwise the turn belongs to
                    // whoever's room id the current message carries.
                    isUserTurn = this.isDemo || payload.getRoomId() == this.userId;
                    step = this.resolveFinish(u_last, p_last);
                    if (step.getType() != 1) {
                        ChatMessage pending = this.pickQuestion(u, p);
                        if (pending != null) {
                            step = this.resolveNext(payload, u_last, p_last, pending);
                        } else {
                            step = this.resolveStart(u_last, p_last, isUserTurn);
                        }
                    }

                } else {
                    return;
                }
            }
        } else {
            step = new StepTag(this, 1);
        }

        // The type is stored as mode before the action runs because applyAction tests mode bits 2
        // and 4.
        this.setMode(step.getType());
        this.applyAction(step);
    }

    /**
     * Advances only when getPageFor returns a ready loader for every player with a recorded start
     * item; the first missing page ends the call, though the getPageFor calls may already have
     * started loads. With no recorded start items, advance runs at once.
     */
    @Override
    public void onRefresh() {
        Iterator<Map.Entry<Integer, Item>> sessionLoaders = this.lastByUser.entrySet().iterator();

        while(sessionLoaders.hasNext()) {
            Map.Entry<Integer, Item> id_item = sessionLoaders.next();
            Message message = ((SessionMessageItem)id_item.getValue()).getMessage();
            PhraseSessionLoader lRoom = this.getPageFor(message.getRoomId());

            if (lRoom == null) {
                return;
            }
        }

        this.advance();
    }

    /**
     * Returns the last item's message and whether its retry count is 0; a null or empty list gives
     * (false, null).
     */
    private Pair<Boolean, ChatMessage> getLastStep(List<Item> messages) {
        ChatMessage step = null;

        if (messages != null && !messages.isEmpty()) {
            step = (ChatMessage)((SessionMessageItem)messages.get(messages.size() - 1)).getMessage();
        }

        boolean isUndeliveredStep = step != null && step.getRetryCount() == 0;

        return new Pair(isUndeliveredStep, step);
    }

    /**
     * Finds the user's newest question, then scans the partner's steps backward for a question
     * whose retry count is at least the user question's, falling back to the user question.
     * Example: user question retry 2 and newest partner question retry 3 selects the partner's;
     * with retry 1 the scan moves on to older partner steps. lastStep is replaced only when it is
     * null or the selection has a higher retry count, so it keeps the most advanced question until
     * setCurrent clears it.
     */
    private ChatMessage pickQuestion(List<Item> userMessages, List<Item> partnerQuestions) {
        ChatMessage userQuestion = null;

        int p;
        ChatMessage selected;
        if (userMessages != null && userMessages.size() > 0) {
            for(p = userMessages.size() - 1; p >= 0; --p) {
                selected = (ChatMessage)((SessionMessageItem)userMessages.get(p)).getMessage();
                if (selected.getFlags() == MessageFlag.QUESTION_STEP_STATUS.getValue()) {
                    userQuestion = selected;
                    break;
                }
            }
        }

        selected = userQuestion;

        if (partnerQuestions != null && partnerQuestions.size() > 0) {
            for(p = partnerQuestions.size() - 1; p >= 0; --p) {
                selected = (ChatMessage)((SessionMessageItem)partnerQuestions.get(p)).getMessage();
                if (selected.getFlags() == MessageFlag.QUESTION_STEP_STATUS.getValue() && (userQuestion == null || userQuestion.getRetryCount() <= selected.getRetryCount())) {
                    break;
                }

                selected = userQuestion;
            }
        }

        // && binds tighter than ||, so a null lastStep is always overwritten, even by a null
        // selection.
        if (this.lastStep == null || selected != null && selected.getRetryCount() > this.lastStep.getRetryCount())
            this.lastStep = selected;

        return this.lastStep;
    }

    /**
     * kind gets 2 when the user's last step is an answer with a higher retry count than the
     * pending question, otherwise 6 (bits 2 and 4); bit 8 is added unless the partner has answered
     * the same way. kind1 starts at 3 and stays 3 when the question count is reached. Example:
     * question retry 4, user answer retry 6, partner answer retry 5 gives kind 2; with queNum 3
     * and queCount 5, kind1 becomes 1 for the user, while queNum 5 leaves it at 3.
     */
    private StepTag resolveNext(ChatMessage current, ChatMessage uStep, ChatMessage pStep, ChatMessage pending) {
        byte kind = 0;
        int state1 = -1;
        byte kind1 = 3;
        if (uStep != null && uStep.getFlags() == MessageFlag.ANSWER_STEP_STATUS.getValue() && uStep.getRetryCount() > pending.getRetryCount())
            kind |= 2;
        else
            kind |= 6;

        if (pStep == null || pStep.getFlags() != MessageFlag.ANSWER_STEP_STATUS.getValue() || pStep.getRetryCount() <= pending.getRetryCount()) {
            kind |= 8;
        }


        if (kind == 2 && uStep != null && pStep != null && uStep.getRetryCount() > pStep.getRetryCount()) {
            if (pending.getPayload(false).getQueNum() < current.getPayload(false).getQueCount()) {
                kind1 = 1;
                state1 = this.userId;
            }
        }
        else if (!this.isDemo || (kind & 4) == 4) {
            kind1 = 0;
        }
        else if (pending.getPayload(false).getQueNum() < current.getPayload(false).getQueCount()) {
            kind1 = 1;
            state1 = this.userId;
        }

        return (new StepTag(this, kind, kind1)).setState(state1);
    }

    /**
     * Chooses the opening step when no question is pending. On the user's turn kind is 16 if the
     * partner's last step is a start, otherwise 24; demo mode targets the partner with offset 1 or
     * 2, otherwise offset is 0. Off turn, kind is 16 with the user as state when the user's last
     * step is a start, else 20 with offset 0.
     */
    private StepTag resolveStart(ChatMessage uRoomStatus, ChatMessage pRoomStatus, boolean isUserTurn) {
        byte kind = 0;
        int state = -1;
        int offset = 1;
        if (isUserTurn) {
            if (pRoomStatus != null && (pRoomStatus.getFlags() == MessageFlag.START_STATUS.getValue() || pRoomStatus.getFlags() == MessageFlag.START_MESSAGE.getValue())) {
                kind = 16;
                if (this.isDemo) {
                    state = this.partnerId;
                }
                else {
                    offset = 0;
                }
            }
            else {
                kind = 24;
                if (this.isDemo) {
                    offset = 2;
                    state = this.partnerId;
                }
                else {
                    offset = 0;
                }
            }
        }
        else if (uRoomStatus != null && (uRoomStatus.getFlags() == MessageFlag.START_STATUS.getValue() || uRoomStatus.getFlags() == MessageFlag.START_MESSAGE.getValue())) {
            kind = 16;
            state = this.userId;
        }
        else {
            kind = 20;
            offset = 0;
        }

        return (new StepTag(this, kind, offset)).setState(state);
    }

    /**
     * Type 1 when either player's last step is a finish status; the current game is cleared right
     * here, so the lists and caches are already empty when advance checks the type.
     */
    private StepTag resolveFinish(ChatMessage uRoomStatus, ChatMessage pRoomStatus) {
        byte kind = 0;
        if (uRoomStatus != null && uRoomStatus.getFlags() == MessageFlag.FINISH_STEP_STATUS.getValue() || pRoomStatus != null && pRoomStatus.getFlags() == MessageFlag.FINISH_STEP_STATUS.getValue()) {
            kind = 1;
            this.setCurrent((Item)null);
        }

        return new StepTag(this, kind);
    }

    /**
     * When mode has bits 2 and 4 both set, as with kind 6 or 14 from resolveNext, the listener
     * first receives code 4. Subtype 2 fetches the correct answer from the user's page, 1 builds a
     * question for the state player once both pages are ready, 3 sends a finish status, other
     * non-zero subtypes are forwarded without a message, and 0 does nothing.
     */
    private void applyAction(StepTag step) {
        if ((this.mode & 2) == 2 && (this.mode & 4) == 4 && this.listener != null) {
            this.listener.onResult(4, (StatusMessage)null);
        }

        if (step.getSubtype() != 0) {
            if (step.getSubtype() == 2) {
                PhraseSessionLoader l = this.getPageFor(this.userId);
                if (l != null) {
                    this.fetchCorrectAnswer(step.getState(), l.getBook(), l.getCategory());
                }
            }
            else if (step.getSubtype() == 1) {
                PhraseSessionLoader lUser = this.getPageFor(this.userId);
                PhraseSessionLoader lPartner = this.getPageFor(this.partnerId);
                if (lUser != null && lPartner != null) {
                    StatusMessage q;
                    q = this.createQuestion(step.getState(), this.messagesFor(this.userId), this.messagesFor(this.partnerId), lUser.getPhrases(), lPartner.getPhrases());
                    if (this.listener != null) {
                        this.listener.onResult(1, q);
                    }
                }
            }
            else if (step.getSubtype() == 3) {
                if (this.listener != null) {
                    StatusMessage sf = this.createStatusMessage(GameEndReason.FINISHED);
                    this.listener.onResult(3, sf);
                }
            }
            else if (this.listener != null) {
                this.listener.onResult(step.getSubtype(), (StatusMessage)null);
            }
        }

    }

    /**
     * The user's own messages always overwrite startPage and startOffset; partner messages set
     * them only while both are still 0.
     */
    private void updateCounters(Message message) {
        PhraseRecord record = message.getPayload(false);
        if (message.getRoomId() == this.userId || this.startPage == 0 && this.startOffset == 0) {
            this.startPage = record.getPbId();
            this.startOffset = record.getCatId();
        }
    }

    /**
     * Switching games wipes every derived value, including the last question, counters, start
     * message, modes, loaders and per-player lists, so nothing carries over from the previous
     * game. A non-null item is recorded as its room's start item, has its page load started and
     * seeds the counters.
     */
    private void setCurrent(Item currentMessage) {
        this.currentMessage = currentMessage;
        this.lastStep = null;
        this.startPage = 0;
        this.startOffset = 0;
        this.startMessage = null;
        this.modes = null;
        this.lastByUser.clear();
        this.pageCache.clear();
        this.messagesByUser = new HashMap<Integer, List<Item>>();
        if (this.currentMessage != null) {
            Message message = ((SessionMessageItem)this.currentMessage).getMessage();
            this.lastByUser.put(message.getRoomId(), this.currentMessage);
            // The return value is ignored; the call only creates the loader and starts its load
            // early.
            getPageFor(message.getRoomId());
            this.updateCounters(message);
        } else {
            this.lastByUser.clear();
        }
    }

    /**
     * Moves the item at index toward the front while it sorts before its predecessor, stopping at
     * a non-message item. Example: [A, B, C] with X appended, where A is before X and X is before
     * B, swaps X past C and B to give [A, X, B, C].
     */
    private void bubbleUp(List<Item> messages, int index) {
        Item m = messages.get(index);

        for(int offset = index; offset > 0; --offset) {
            Item next = messages.get(offset - 1);
            if (!next.isMessage() || !m.isBefore(next)) {
                break;
            }

            messages.set(offset - 1, m);
            messages.set(offset, next);
        }

    }

    /**
     * Only a start item with a new sequence triggers work, so merging the same start again does
     * not reset counters or restart loads.
     */
    private void setStartMessage(Item startMessage) {
        if (this.startMessage == null || this.startMessage.getSequence() != startMessage.getSequence()) {
            this.startMessage = startMessage;
            Message message = ((SessionMessageItem)this.startMessage).getMessage();
            this.lastByUser.put(message.getRoomId(), this.startMessage);

            this.getPageFor(message.getRoomId());
            this.updateCounters(message);
        }
    }

    /**
     * Each appended item is bubbled into place, so a list that was ordered stays ordered.
     */
    private void appendMessages(List<Item> dst, List<Item> src) {
        Iterator iterator = src.iterator();

        while(iterator.hasNext()) {
            Item message = (Item)iterator.next();
            dst.add(message);

            this.bubbleUp(dst, dst.size() - 1);
        }

    }

    /**
     * Creates and stores an empty list on first access, so callers get a live list whose changes
     * persist until setCurrent replaces the map.
     */
    private List<Item> messagesFor(int userId) {
        if (!this.messagesByUser.containsKey(userId)) {
            this.messagesByUser.put(userId, new ArrayList<Item>());
        }

        return (List)this.messagesByUser.get(userId);
    }

    /**
     * Builds src followed by the existing items and copies the result back into dst, keeping the
     * same list object stored in messagesByUser. No reordering is done; mergeMessages passes src
     * already in chronological order.
     */
    private void prependMessages(List<Item> dst, List<Item> src) {
        List<Item> newMessages = new ArrayList<Item>(dst.size() + src.size());
        Iterator iterator = src.iterator();

        while(iterator.hasNext()) {
            Item message = (Item)iterator.next();
            newMessages.add(message);
        }

        if (dst.size() == 0) {
            newMessages.addAll(dst);
        } else if (dst.size() > 0) {
            newMessages.addAll(dst.subList(0, dst.size()));
        }

        dst.clear();
        dst.addAll(newMessages);
    }

    /**
     * 1 when the partner has no step or the partner's last step answers the same question number
     * as lastStep, otherwise 0. Example: lastStep is question 3 and the partner's last answer is
     * for question 3, giving 1; an answer for question 2 gives 0.
     */
    private int computeAnswerState() {
        Pair<Boolean, ChatMessage> p = this.getLastStep(this.messagesFor(this.partnerId));
        ChatMessage partnerLast = p.second;
        return partnerLast != null && (partnerLast.getFlags() != MessageFlag.ANSWER_STEP_STATUS.getValue() || partnerLast.getPayload(false).getQueNum() != this.lastStep.getPayload(false).getQueNum()) ? 0 : 1;
    }

    /**
     * Returns the newest answer in the list for the question's number, or null.
     */
    private ChatMessage findMatchingAnswer(ChatMessage question, List<Item> messages) {
        if (messages != null && !messages.isEmpty()) {
            for(int i = messages.size() - 1; i >= 0; --i) {
                ChatMessage message = (ChatMessage)((SessionMessageItem)messages.get(i)).getMessage();
                if (message.getFlags() == MessageFlag.ANSWER_STEP_STATUS.getValue() && message.getPayload(false).getQueNum() == question.getPayload(false).getQueNum()) {
                    return message;
                }
            }
        }

        return null;
    }

    /**
     * Scores the last question only: 1 for a player whose matching answer chose the question's
     * phrase index, otherwise 0. Returns null without a current game or a last question.
     */
    private Map<String, Integer> buildScores() {
        if (this.currentMessage != null && this.lastStep != null) {
            List<Item> user = this.messagesFor(this.userId);
            ChatMessage uAnswer = this.findMatchingAnswer(this.lastStep, user);
            List<Item> partner = this.messagesFor(this.partnerId);
            ChatMessage pAnswer = this.findMatchingAnswer(this.lastStep, partner);
            Map<String, Integer> result = new HashMap<String, Integer>();
            result.put(this.userName, uAnswer != null && uAnswer.getPayload(false).getPhrIndex() == this.lastStep.getPayload(false).getPhrIndex() ? 1 : 0);
            result.put(this.partnerName, pAnswer != null && pAnswer.getPayload(false).getPhrIndex() == this.lastStep.getPayload(false).getPhrIndex() ? 1 : 0);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Counts correct answers over the whole game. Answers from both lists are mapped by question
     * number to room id and chosen phrase index, so a later answer from the same room replaces an
     * earlier one. Example: question 1 uses phrase 4 and question 2 uses phrase 7; user answers 4
     * then 2, partner answers 4 then 7, giving user 1 and partner 2.
     */
    private Map<String, Integer> buildTotals() {
        if (this.currentMessage == null) {
            return null;
        } else {
            Map<String, Integer> result = new HashMap<String, Integer>();
            List<Item> combined = new ArrayList<Item>(this.messagesFor(this.userId));
            combined.addAll(this.messagesFor(this.partnerId));
            List<Message> questions = new ArrayList<Message>();
            Map<Integer, Map<Integer, Integer>> answersByQuestion = new HashMap();
            Iterator iterator = combined.iterator();

            while(iterator.hasNext()) {
                Item item = (Item)iterator.next();
                Message message = ((SessionMessageItem)item).getMessage();
                if (message.getFlags() == MessageFlag.QUESTION_STEP_STATUS.getValue()) {
                    questions.add(message);
                } else if (message.getFlags() == MessageFlag.ANSWER_STEP_STATUS.getValue()) {
                    PhraseRecord record = message.getPayload(true);
                    int queNum = record.getQueNum();
                    Map<Integer, Integer> answers = (Map)answersByQuestion.get(queNum);
                    if (answers == null) {
                        answers = new HashMap();
                        answersByQuestion.put(queNum, answers);
                    }

                    ((Map)answers).put(message.getRoomId(), record.getPhrIndex());
                }
            }

            int uCount = 0;
            int pCount = 0;
            Iterator questionIterator = questions.iterator();

            while(questionIterator.hasNext()) {
                Message question = (Message)questionIterator.next();
                PhraseRecord record = question.getPayload(false);
                int indx = record.getQueNum();
                int phraseId = record.getPhrIndex();
                Map<Integer, Integer> answers = (Map)answersByQuestion.get(indx);
                if (answers != null) {
                    Integer uRet = answers.get(this.userId);
                    Integer pRet = answers.get(this.partnerId);
                    // The Integer is unboxed for the comparison, so values are compared
                    // numerically rather than by reference.
                    if (uRet != null && uRet == phraseId) {
                        ++uCount;
                    }

                    if (pRet != null && pRet == phraseId) {
                        ++pCount;
                    }
                }
            }

            result.put(this.userName, uCount);
            result.put(this.partnerName, pCount);
            return result;
        }
    }

    /**
     * byUser is read only under PermissionFlags.TYPE_START and TYPE_STEP. The newest start item
     * becomes the game candidate if its sequence beats the current game's. Steps are then scanned
     * from newest back while their game id equals that candidate's sequence and split by room id
     * into user and partner lists in chronological order. Unless a finish step is among them, the
     * candidate becomes current when newer and the newest start status is registered; the lists
     * are then appended or prepended by direction.
     */
    public void mergeMessages(MessageDirection direction, Map<Integer, List<Item>> byUser) {
        boolean stepsMerged = false;
        boolean isFinishNext = false;
        Item startMessage = null;
        Item currentMessage = null;
        // Starting from the current game lets steps of the ongoing game merge even when no newer
        // start item arrives.
        Item latestStep = this.currentMessage;
        List<Item> start_messages = byUser.get(PermissionFlags.TYPE_START);
        if (start_messages != null && !start_messages.isEmpty()) {
            Collections.sort(start_messages, this.messageComparator);

            currentMessage = start_messages.get(start_messages.size() - 1);

            if (latestStep == null || latestStep.getSequence() < currentMessage.getSequence()) {
                latestStep = currentMessage;
            }
        }

        List<Item> stepMessages = byUser.get(PermissionFlags.TYPE_STEP);
        if (latestStep != null && stepMessages != null && !stepMessages.isEmpty()) {
            Collections.sort(stepMessages, this.messageComparator);
            List<Item> u = new ArrayList<Item>();
            List<Item> p = new ArrayList<Item>();

            Item item = null;
            // Walk back over the steps that belong to the latest game
            for(int index = stepMessages.size() - 1; index >= 0; --index) {
                item = stepMessages.get(index);
                ChatMessage message = (ChatMessage)((SessionMessageItem)item).getMessage();
                PhraseRecord record = message.getPayload(false);
                if (record.getGameId() != latestStep.getSequence()) {
                    break;
                }

                // Scanning backward, the first start status seen is the game's newest.
                if (startMessage == null && message.getFlags() == MessageFlag.START_STATUS.getValue()) {
                    startMessage = item;
                } else if (!isFinishNext && message.getFlags() == MessageFlag.FINISH_STEP_STATUS.getValue()) {
                    isFinishNext = true;
                }

                if (message.getRoomId() == this.userId) {
                    u.add(0, item);
                } else if (message.getRoomId() == this.partnerId) {
                    p.add(0, item);
                }
            }

            stepsMerged = true;

            if (!isFinishNext) {
                // setCurrent replaces messagesByUser, so it has to run before the steps are added
                // below or the merged steps would be discarded.
                if (this.currentMessage == null || this.currentMessage.getSequence() < latestStep.getSequence()) {
                    this.setCurrent(latestStep);
                }

                if (startMessage != null) {
                    this.setStartMessage(startMessage);
                }
            }

            if (direction == MessageDirection.FORWARD) {
                this.appendMessages(this.messagesFor(this.userId), u);
                this.appendMessages(this.messagesFor(this.partnerId), p);
            } else if (direction == MessageDirection.BACKWARD) {
                this.prependMessages(this.messagesFor(this.userId), u);
                this.prependMessages(this.messagesFor(this.partnerId), p);
            }
        } else {
            stepsMerged = false;
        }

        // Without merged steps, a newer start item still becomes the current game.
        if (!stepsMerged && latestStep != null && (this.currentMessage == null || this.currentMessage.getSequence() < latestStep.getSequence())) {
            this.setCurrent(latestStep);
        }
    }

    /**
     * The single item is keyed by userId, and mergeMessages reads only the TYPE_START and
     * TYPE_STEP keys, so the item has an effect only when userId equals one of those values.
     */
    public void addMessage(MessageDirection direction, int userId, Item message) {
        Map<Integer, List<Item>> messages = new HashMap<Integer, List<Item>>();
        List<Item> list = new ArrayList<Item>();
        list.add(message);
        messages.put(userId, list);
        this.mergeMessages(direction, messages);
    }

    /**
     * Entries are keyed by message key and removed from the caller's map as they match, and each
     * matched item copies the new data and is bubbled back into order. Each list is scanned from
     * its end and the scan stops once updates is empty. Nothing happens while no per-player lists
     * exist.
     */
    public void applyUpdates(Map<String, Item> updates) {
        Item eval;
        Item updatedMessage;
        if (updates != null && !updates.isEmpty() && this.messagesByUser != null && this.messagesByUser.size() > 0) {
            if (this.currentMessage != null) {
                eval = updates.remove(this.currentMessage.getMessageKey());
                if (eval != null) {
                    this.currentMessage.copyFrom(eval);
                }
            }

            Iterator lists = this.messagesByUser.values().iterator();

            while(lists.hasNext()) {
                List<Item> messages = (List)lists.next();
                ListIterator<Item> iterator = messages.listIterator(messages.size());
                int index = messages.size() - 1;

                while(iterator.hasPrevious() && !updates.isEmpty()) {
                    eval = iterator.previous();
                    updatedMessage = updates.remove(eval.getMessageKey());
                    if (updatedMessage != null) {
                        eval.copyFrom(updatedMessage);
                        this.bubbleUp(messages, index);
                    }

                    --index;
                }
            }

        }
    }

    /**
     * Orders items by isBefore; used to sort incoming start and step items in mergeMessages.
     */
    private final Comparator<Item> messageComparator = new RecordComparator(this);
    int userId;
    private int partnerId;
    private ChatManager context;
    StatusListener listener;
    String userHash;
    private String partnerHash;
    String userName;
    String partnerName;
    Item currentMessage;
    /**
     * Most advanced question chosen by pickQuestion; cleared by setCurrent and read by the answer,
     * score and state helpers.
     */
    private ChatMessage lastStep;
    /**
     * Last step type stored by advance, or 32 while a phrase fetch is requested; applyAction tests
     * its bits 2 and 4.
     */
    private int mode = 0;
    private List<TextDetail> modes;
    private boolean initialized;
    private Item startMessage;
    /**
     * Pack and category ids from updateCounters, reset to 0 by setCurrent.
     */
    private int startPage;
    private int startOffset;
    /**
     * Maps a room id to that player's start item; getPageFor reads the pack and category from it,
     * and onRefresh iterates it.
     */
    private Map<Integer, Item> lastByUser;
    /**
     * One PhraseSessionLoader per room id, replaced when the player's pack or category changes.
     */
    private Map<Integer, PhraseSessionLoader> pageCache;
    /**
     * Per-player step lists in chronological order, replaced by setCurrent.
     */
    private Map<Integer, List<Item>> messagesByUser;
    private boolean isDemo;
}
