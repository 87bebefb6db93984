/*
 * Holds the client-side state of one open chat room and routes its traffic. setState and
 * setCurrentUser supply the room and the local user, and addUser fills the participant list; many
 * methods use state or currentUser without a null check, so those two calls are expected first.
 * Every send passes through prepareMessage before ChatServiceFacade queues it, and then the
 * message loader is refreshed. Room statistics arrive through setSessionInfo or reloadSession and
 * go to updateSession, which merges them and saves the room on ExecutorPools.pool via
 * SessionRefreshTask. The class also serves avatar and default drawables, day-keyed date lines,
 * phrase audio and lesson requests, and restriction flags read from the signed-in session.
 */
package com.zenvitor.android.servers.messages;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.internal.util.Predicate;
import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.chat.Countable;
import com.zenvitor.android.chat.DateLine;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.chat.Item;
import com.zenvitor.android.chat.NewMessagesLine;
import com.zenvitor.android.cache.MediaCache;
import com.zenvitor.android.help_classes.ActionHandler;
import com.zenvitor.android.help_classes.ActionType;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.BitmapProvider;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.HelpType;
import com.zenvitor.android.help_classes.JsonFlags;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.loaders.messages.MessageRangeTracker;
import com.zenvitor.android.media.ProximityAudioPlayer;
import com.zenvitor.android.model.RoleType;
import com.zenvitor.android.lessons.LessonListSource;
import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.chat.message.IdJsonObject;
import com.zenvitor.android.phrases.FileNode;
import com.zenvitor.android.phrases.MediaProvider;
import com.zenvitor.android.phrases.PhraseContext;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.phrases.PhraseManager;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.central.files.AvatarCacheFile;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.central.files.MediaFile;
import com.zenvitor.android.servers.central.files.NamedFileSource;
import com.zenvitor.android.servers.central.files.PendingFileRequests;
import com.zenvitor.android.servers.central.files.SongCacheFile;
import com.zenvitor.android.servers.central.files.TrackFile;
import com.zenvitor.android.servers.callbacks.StateListener;
import com.zenvitor.android.servers.chatupdate.ChatGroupManager;
import com.zenvitor.android.servers.progress.StatusListener;
import com.zenvitor.android.servers.progress.TrainingSession;
import com.zenvitor.android.servers.session.SessionManager;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;

public class ChatManager implements MediaProvider, PhraseContext, BitmapProvider
{
	/**
	 * Shared yyyy-MM-dd formatter that keys translations by day; SimpleDateFormat is not
	 * thread-safe, which is why every use below sits inside synchronized(translations).
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	/**
	 * Participants of the room wrapped as AuthorizeBase; replaceStaleUsers swaps entries in place,
	 * so order is kept.
	 */
	private final List<AuthorizeBase> messages = new ArrayList<AuthorizeBase>();
	private final PortraitCache drawableCache = new PortraitCache();
	private final PendingFileRequests requestDispatcher = new PendingFileRequests();
	/**
	 * Collects getUrl of every message passed through prepareMessage; isPending checks a session
	 * title against this set.
	 */
	private final Set<String> sentIds = new HashSet<String>();
	/**
	 * Date lines keyed by the yyyy-MM-dd string of a session's date, so all sessions of one day
	 * share one entry; createTranslation writes it and reloadSession clears it.
	 */
	private final Map<String, DateLine> translations = new HashMap<String, DateLine>();
	private final PhraseManager callbacks = new PhraseManager();
	private final ProximityAudioPlayer mediaLoader;
	private SparseArray<IdJsonObject> senderIcons = new SparseArray<IdJsonObject>(); // TODO: unused
	/**
	 * Avatar url per user id; an empty string records that the user has no avatar, so findUser is
	 * not run again for that id until clearUserNames empties the cache.
	 */
	private SparseArray<String> userNames = new SparseArray<String>();
	/**
	 * Created lazily by getSyncer.
	 */
	private volatile TrainingSession syncer;
	private StateListener eventSink;
	IUser currentUser;
	/**
	 * Read by SessionRefreshTask on a pool thread, hence volatile.
	 */
	volatile ChatRoom state;
	private ChatSession lastSent;
	private ChatSession lastReceived;
	private ActionHandler chatListener;
	private MessageRangeTracker messageLoader;
	/**
	 * Soft reference, so the cached line may be collected at any time; setCachedData hides the
	 * previous line before replacing it.
	 */
	private SoftReference<NewMessagesLine> cachedData = new SoftReference<NewMessagesLine>(null);
	/**
	 * Used by findCurrentUser, which therefore returns the first participant whose name does not
	 * equal, ignoring case, the current user's user id.
	 */
	private Predicate<AuthorizeBase> userFilter = new NotCurrentUserPredicate(this);
	private ChatSettings settings;
	/**
	 * Created time of the first non-null room given to setState; hasUserChanged compares the
	 * current room against it.
	 */
	String initialKey = null;
	/**
	 * Version of the latest room given to setState, -1 until then; resetSession clears the chat
	 * only if the room still has this version.
	 */
	private int startVersion = -1;
	private IgnoreList typingState = new IgnoreList(true);
	StatusListener listener;
	/**
	 * Titles passed to markSeen; a second call with the same title returns false.
	 */
	private Set<String> seenIds = new HashSet<String>();

	/**
	 * Registers four default drawables under negative keys; -1 is the blank portrait that
	 * getUserIcon requests. The flag at -2 is given explicit bounds from the cell dimensions,
	 * because a BitmapDrawable built from a bare bitmap starts with empty bounds.
	 */
	public ChatManager(){
		Resources res = AppUtils.getContext().getResources();

		drawableCache.putDefaultDrawable(-1, (BitmapDrawable) res.getDrawable(R.drawable.blank_portrait));

		Drawable flag = new BitmapDrawable(res, ((BitmapDrawable) res.getDrawable(R.drawable.ic_flag_bot_big)).getBitmap());
		flag.setBounds(0, 0, res.getDimensionPixelSize(R.dimen.chat_cell_flag_width), res.getDimensionPixelSize(R.dimen.chat_cell_flag_height));
		drawableCache.putDefaultDrawable(-2, (BitmapDrawable) flag);

		drawableCache.putDefaultDrawable(-3, new BitmapDrawable(res, ((BitmapDrawable) res.getDrawable(R.drawable.ic_chat_translation_transparent)).getBitmap()));
		drawableCache.putDefaultDrawable(-4, new BitmapDrawable(res, ((BitmapDrawable) res.getDrawable(R.drawable.ic_chat_audio_text_assist)).getBitmap()));
		mediaLoader = new ProximityAudioPlayer();
	}

	/**
	 * Built once from the room language and then cached. A JSONException falls back to default
	 * ChatSettings, and state must be set before the first call.
	 */
	private ChatSettings loadSettings()
	{
		if (settings == null) {
			try {
				settings = new ChatSettings(state.getLanguage());
			} catch (JSONException e) {
				settings = new ChatSettings();
			}
		}
		return settings;
	}

	/**
	 * Names of participants whose numeric id differs from the current user's id; buildMessage uses
	 * this list.
	 */
	private List<String> otherUsernames(){
		List<String> blank = new ArrayList<String>();
		for (AuthorizeBase user : messages)
			if (user.getId() != currentUser.getId())
				blank.add(user.getName());
		return blank;
	}

	private String allowedTypesText(){
		return TextUtils.join(",", new String[]{"1", "2"});
	}

	/**
	 * Returns a SessionFlushTask only when hasUserChanged is true, otherwise null, which
	 * pendingTasks filters out.
	 */
	private Runnable createSyncTask(){
		return !hasUserChanged() ? null : new SessionFlushTask(this);
	}

	private void clearUserNames(){
		userNames.clear();
	}

	private List<Runnable> pendingTasks(){
		List<Runnable> tasks = new ArrayList<Runnable>();
		Runnable task = createSyncTask();
		if (task != null)
			tasks.add(task);
		return tasks;
	}

	/**
	 * Stamps a message before it is queued: it takes the chat id and room id from state and the
	 * given user id, sets retry count -1 and rank 0, and assigns a fresh random UUID title. Only
	 * messages reporting isSent get the endpoint list "1,2". A JSONException there is logged, and
	 * the message is still returned.
	 */
	private Message prepareMessage(Message message, int id){
		message.setSenderName(state.getChatId());
		message.setKind(state.getId());
		message.setRoomId(id);
		message.setRetryCount(-1);
		message.setRank(0);
		message.setTitle(UUID.randomUUID().toString());
		sentIds.add(message.getUrl());
		if (message.isSent()) {
			try {
				message.getPayload(false).setEndpoints(allowedTypesText());
			} catch (JSONException e){
				AppLog.log(e);
			}
		}
		return message;
	}

	/**
	 * Returns the wrapped user of the first participant the predicate accepts; returns null when
	 * none matches or the predicate is null.
	 */
	private IUser findUser(Predicate<AuthorizeBase> predicate){
		if (messages != null && predicate != null)
			for (AuthorizeBase user : messages)
				if (predicate.apply(user))
					return user.getUser();
		return null;
	}

	/**
	 * A null session is ignored. Stats are merged when forced or when the incoming values are
	 * ahead: with a room max time of 10 and a session count of 12, changed is true, the room
	 * merges the stats and SessionRefreshTask saves it off the calling thread.
	 */
	private void updateSession(Countable session, boolean force){
		if (session == null)
			return;

		boolean changed = force || state.getMaxTime() < session.getCount() || state.getVersion() < session.getLimit();

		if (changed) {
			state.mergeStats(session);
			ExecutorPools.pool.execute(new SessionRefreshTask(this));
		}
	}

	/**
	 * If the room key is on the ignore list, the toggle takes it off. For any message that is not
	 * SILENT, a status update is scheduled only while bit 0x20 of the room flags is clear.
	 */
	private void handleOutgoing(Message message){
		if (typingState.isIgnored(getSessionKey()))
			typingState.toggleIgnored(getSessionKey());

		// Update flags
		if (message.getLength() != PermissionFlags.SILENT) {
			int flags = getSession().getFlags();
			if ((flags & 0x20) == 0)
				ExecutorPools.pool.execute(new StatusUpdateTask(this, flags));
		}
	}

	/**
	 * Builds the user-list command for the other participants and prepares it for the current
	 * user.
	 */
	private Message buildMessage(int length){
		return prepareMessage(PacketFactory.buildUserListCommand(length, otherUsernames()), currentUser.getId());
	}

	public void resetSession(){
		// Stops playback and suspends the player until disableMedia lifts it again (the chat
		// screen calls this when it pauses). Then drops cached avatar urls.
		mediaLoader.stop();
		mediaLoader.setSuspended(true);
		clearUserNames();

		try {
			// Clears the chat in SessionManager only when the room version still matches the one
			// setState recorded.
			if (startVersion == state.getVersion()) {
				SessionManager.clearChat(state.getChatId());
			}
			ChatGroupManager.loadMessages(ChatObserver.EMPTY, true, AccessLevels.LEVELS);
		} catch (Exception e) {
			AppLog.log(e);
		}

		// Holds a SessionFlushTask only when the room's created time has changed; the list runs as
		// one task on the pool.
		List<Runnable> tasks = pendingTasks();
		if (tasks.size() > 0)
			ExecutorPools.pool.execute(new RunnableListTask(this, tasks));

		getPhraseManager().flush(true);
	}

	/**
	 * Rebuilds each participant that is not up to date from its user, at the same index, and
	 * returns whether any entry changed. If one did, the avatar url cache is cleared so urls are
	 * looked up again.
	 */
	public boolean replaceStaleUsers(){
		boolean changed = false;
		for (int i = 0; i < messages.size(); i++) {
			AuthorizeBase user = messages.get(i);
			if (!user.isUpToDate()) {
				messages.set(i, new AuthorizeBase(user.getUser()));
				changed = true;
			}
		}

		if (changed)
			clearUserNames();

		return changed;
	}

	public void onMessagesChanged(){
	}

	public boolean hasUserChanged(){
		// False until setState has stored a key; true once the current state's date differs from
		// that first date.
		return initialKey != null && !initialKey.equals(state.getCreatedTime());
	}

	/**
	 * Checks restriction bits in a fixed order: bit 8 yields 8; otherwise bit 0x10 yields 16, but
	 * only for a NOT_VERIFIED role. Flags 0x18 therefore give 8. A nonzero result drops back to 0
	 * when the participant from findCurrentUser has feature 64. Returns 0 when there is no
	 * signed-in session.
	 */
	public int getBlockedFlags(){
		UserSession userInfo = Authorizer.getSession();
		int blocked = 0;
		if (userInfo != null) {
			JsonFlags flags0 = userInfo.getPublicProfile().getRestrictions();
			if ((flags0.getFlags() & 8) != 0)
				blocked = 8;
			else if ((flags0.getFlags() & 0x10) != 0 &&
					userInfo.getPublicProfile().getRoleType() == RoleType.NOT_VERIFIED)
				blocked = 16;

			if (blocked != 0 && new AuthorizeBase(findCurrentUser()).getPublicProfile().hasFeature(64))
				blocked = 0;
		}
		return blocked;
	}

	/**
	 * Same scheme as getBlockedFlags, using bits 0x20 and 0x40 to yield 32 or 64, including the
	 * feature 64 override.
	 */
	public int getVerifyFlags(){
		UserSession userInfo = Authorizer.getSession();
		int blocked = 0;
		if (userInfo != null) {
			JsonFlags flags0 = userInfo.getPublicProfile().getRestrictions();
			if ((flags0.getFlags() & 0x20) != 0)
				blocked = 32;
			else if ((flags0.getFlags() & 0x40) != 0 &&
					userInfo.getPublicProfile().getRoleType() == RoleType.NOT_VERIFIED)
				blocked = 64;

			if (blocked != 0 && new AuthorizeBase(findCurrentUser()).getPublicProfile().hasFeature(64))
				blocked = 0;
		}
		return blocked;
	}

	/**
	 * Same scheme with bits 0x100 and 0x200, yielding 256 or 512, but with no feature override.
	 */
	public int getPremiumFlags(){
		UserSession userInfo = Authorizer.getSession();
		int flags = 0;
		if (userInfo != null) {
			JsonFlags flags0 = userInfo.getPublicProfile().getRestrictions();
			if ((flags0.getFlags() & 0x100) != 0)
				flags = 256;
			else if ((flags0.getFlags() & 0x200) != 0 &&
					userInfo.getPublicProfile().getRoleType() == RoleType.NOT_VERIFIED)
				flags = 512;
		}
		return flags;
	}

	/**
	 * True when the group count is past the max time, e.g. 15 against 12.
	 */
	public boolean hasNewMessages(){
		return state.getGroupCount() > state.getMaxTime();
	}

	/**
	 * Creates the TrainingSession on first use, with a ForwardingListener back to this manager.
	 */
	public TrainingSession getSyncer(){
		if (syncer == null) {
			syncer = new TrainingSession(this, new ForwardingListener(this));
		}
		return syncer;
	}

	/**
	 * Needs a signed-in session; starts the syncer with the session user and the participant
	 * returned by findCurrentUser.
	 */
	public void requestSync(){
		getSyncer().init(Authorizer.getSession().getSessionUser(), findCurrentUser());
	}

	public void reloadSession(){
		// Reads the volatile field once so that every step works on the same room.
		ChatRoom state = this.state;
		if (state != null) {
			ChatMessage msg = PacketFactory.buildOpenPacket(4);
			ChatSession session = new ChatSession(msg);
			sendMessageTo(ModeType.RELOAD, session);

			// Moves the last stamp up to the group count, then drops the cached line and the date
			// lines so they are rebuilt for the reloaded room; the forced updateSession then saves
			// the room.
			state.updateLastStamp(state.getGroupCount());
			cachedData.clear();
			translations.clear();
			updateSession(new ItemInfoAdapter(this, state, msg), true);
		}
	}

	@Override
	public BitmapDrawable getDefaultDrawable(int defaultType){
		return drawableCache.getDefaultDrawable(defaultType);
	}

	/**
	 * Resolves the avatar url once per id and caches either the url or an empty string. A user
	 * without an avatar gets null without touching the drawable cache; otherwise the drawable
	 * comes from type -1 and the callback.
	 */
	public BitmapDrawable getUserIcon(int id, DrawableCallback callback){
		String url = userNames.get(id);
		if (url == null) {
			IUser user = findUser(new UserIdPredicate(this, id));
			if (user != null && !TextUtils.isEmpty(user.getAvatarUrl())) {
				url = MediaEndpoint.getAvatarUrl(user.getAvatarUrl());
				userNames.put(id, url);
			}else
				userNames.put(id, "");
		}

		return !TextUtils.isEmpty(url) ? getOrLoadDrawable(-1, callback, new EnabledMediaFile(new AvatarCacheFile(url))) : null;
	}

	@Override
	public BitmapDrawable getOrLoadDrawable(int type, DrawableCallback callback, EnabledMediaFile mediaFile){
		return drawableCache.getOrLoadDrawable(type, callback, mediaFile);
	}

	public BitmapDrawable getDefaultIcon(DrawableCallback callback, EnabledMediaFile mediaFile){
		return getOrLoadDrawable(0, callback, mediaFile);
	}

	@Override
	public PhraseManager getPhraseManager(){
		return callbacks;
	}

	public DateLine findTranslation(Item item){
		synchronized (translations) {
			// Finds the date line for the day of the item's date.
			return translations.get(dateFormat.format(item.getDate()));
		}
	}

	public void setSenderIcons(SparseArray<IdJsonObject> result){
		senderIcons = result;
	}

	public void sendMessage(ChatMessageLocal message){
		prepareMessage(message, currentUser.getId());
		ChatServiceFacade.syncQueue(new OutgoingQueue().addItem(message));

		if (messageLoader != null)
			messageLoader.publishCache();
		onMessagesChanged();

		handleOutgoing(message);
	}

	public void setChatListener(ActionHandler listener){
		chatListener = listener;
	}

	public void setCachedData(NewMessagesLine data){
		NewMessagesLine old = cachedData.get();
		if (old != null)
			old.hide();
		cachedData = new SoftReference<NewMessagesLine>(data);
	}

	public void setSessionInfo(Countable countable){
		updateSession(countable, false);
	}

	public void setEventSink(ImageSource imageSource){
		if (eventSink != null)
			eventSink.onState(imageSource);
	}

	public void setStateListener(StateListener listener){
		eventSink = listener;
	}

	/**
	 * Only messages with a retry count above zero are resent, so a message just stamped by
	 * prepareMessage (count -1) is skipped. The sender name is reset to the current room key, and
	 * the payload gets a fresh nanoTime timestamp.
	 */
	public void sendPreparedMessage(Message request){
		if (request.getRetryCount() > 0) {
			request.setSenderName(getSessionKey());
			request.getPayload(false).setTimestamp(System.nanoTime());
			ChatServiceFacade.addMessage(request);
		}
	}

	public void setLastSent(ChatSession session){
		lastSent = session;
	}

	public void sendMessageTo(ModeType mode, ChatSession session){
		sendMessageFor(mode, session, currentUser.getId());
	}

	/**
	 * Stamps the session's message for userId and queues it together with a user-list command
	 * built with length 0. It then refreshes the loader and hands the chat listener a new
	 * ChatSession that wraps the same message.
	 */
	public void sendMessageFor(ModeType mode, ChatSession session, int userId){
		ChatMessage msg = session.getSource();
		prepareMessage(msg, userId);

		ChatServiceFacade.syncQueue(new OutgoingQueue().addRequest(msg).addMessage(buildMessage(0)));

		if (messageLoader != null)
			messageLoader.publishCache();
		onMessagesChanged();

		handleOutgoing(msg);
		ActionHandler listener = getChatListener();
		if (listener != null) {
			ChatSession local = new ChatSession(msg);
			listener.handle(local, ActionType.SEND);
		}
	}


	/**
	 * Only PHRASE mode registers the callback with the phrase manager; every mode then sends
	 * through sendMessageTo.
	 */
	public void sendMessageCallback(ModeType mode, ChatSession session, PhraseItem callback) {
		if (mode == ModeType.PHRASE)
			getPhraseManager().addPhrase(callback);
		sendMessageTo(mode, session);
	}

	/**
	 * Queues only a user-list command, with toUserId passed as its length; onMessagesChanged runs
	 * only when that value is nonzero.
	 */
	public void sendPlaceholder(int toUserId){
		ChatServiceFacade.syncQueue(new OutgoingQueue().addMessage(buildMessage(toUserId)));
		if (toUserId != 0)
			onMessagesChanged();
	}

	public void setLastReceived(ChatSession session){
		lastReceived = session;
	}

	public void postRequest(Callback callback, NamedFileSource mediaSource){
		requestDispatcher.request(new MediaFile(mediaSource), callback);
	}

	public <T extends MediaFile> void postRequestWith(Callback callback, T request){
		requestDispatcher.request(request, callback);
	}

	public void sendText(String text, Callback handler){
		// Builds the lower-case path url from the text and requests the matching song cache file
		// for the handler.
		String url = MediaEndpoint.getLowerCasePathUrl(text, false);
		postRequest(handler, new SongCacheFile(url));
	}

	@Override
	public void updatePhrase(String url, LessonListSource mode){
		SessionManager.loadLessons(url, new MessageListConverter(this), mode);
	}

	@Override
	public void addItem(String friendlyId, String url, FileNode item, Callback handler){
		// Checks the track's audio with fallback enabled.
		MediaCache.checkAudio(new TrackFile(friendlyId, url, item).setFallback(true), handler);
	}

	@Override
	public void removeItem(String name, String url, FileNode fileNode, Callback callback) {
		// Loads the track's audio, with no fallback set.
		MediaCache.loadAudio(new TrackFile(name, url, fileNode), callback);
	}

	@Override
	public String getLocale(){
		// Needs a signed-in session; uses the first language of the public profile.
		return Authorizer.getSession().getPublicProfile().getFirstPbLanguage().getLocale();
	}

	public void setStatusListener(StatusListener listener){
		this.listener = listener;
	}

	/** Sets a new session to the messages */
	public void setState(ChatRoom state){
		this.state = state;
		if (this.state != null) {
			if (initialKey == null)
				initialKey = this.state.getCreatedTime();
			// Updated for every non-null session, while initialKey keeps the first date seen.
			startVersion = state.getVersion();
		}
	}

	public void setCurrentUser(IUser user){
		currentUser = user;
	}

	/** Adds a new user to the message list */
	public void addUser(User user){
		messages.add(new AuthorizeBase(user));
	}


	@Override
	public ProximityAudioPlayer getMediaLoader(){
		return mediaLoader;
	}

	public String getContextText(int id){
		Map<Integer, MediaInfo> context = state.itemsById;
		// Returns "" when the room has no item map; otherwise returns the path of the item with
		// that id.
		return context == null ? "" : context.get(id).path;
	}


	public boolean isPending(ChatSession session){
		// True only for a closed session whose title is in the set of prepared ids.
		return !session.isOpen() && sentIds.contains(session.getTitle());
	}

	public ActionHandler getChatListener(){
		return chatListener;
	}

	public boolean markSeen(ChatSession session){
		// Returns false when the title has already been marked.
		return seenIds.add(session.getTitle());
	}

	public void notifyRead(ChatSession session){
		if (messageLoader != null)
			messageLoader.getCache().update(session);
	}

	public DateLine createTranslation(ChatSession session) {
		synchronized (translations) {
			// Replaces any date line already stored for the same day.
			DateLine dateLine = new DateLine(session);
			translations.put(dateFormat.format(session.getDate()), dateLine);
			return dateLine;
		}
	}

	public String formatDate(ChatSession session){
		synchronized (translations) {
			// Locks translations only to serialise use of the shared formatter.
			return dateFormat.format(session.getDate());
		}
	}

	public IUser getCurrentUser(){
		return currentUser;
	}

	public int countUsers(){
		return messages.size();
	}

	public String getSessionKey(){
		// These room accessors fall back to fixed defaults ("" , 1, 1, -1, 0, "") when no room is
		// set.
		return state != null ? state.getChatId() : "";
	}

	public int getSessionVersion(){
		return state != null ? state.nextPage() : 1;
	}

	public int getSessionCounter(){
		return state != null ? state.getGroupCount() : 1;
	}

	public int getSessionMax(){
		return state != null ? state.getMaxTime() : -1;
	}

	public int getSessionMin(){
		return state != null ? state.getCount() : 0;
	}

	public String getSessionTitle(){
		return state != null ? state.getSubtitle() : "";
	}

	public String getOtherNames(){
		// Joins, with ", ", the emails of participants whose name differs from the current user
		// id; an empty result gives "".
		List<String> blank = new ArrayList<String>(messages.size());
		for (AuthorizeBase user : messages)
			if (!user.getName().equals(currentUser.getUserId()))
				blank.add(user.getEmail());
		return blank.size() > 0 ? TextUtils.join(", ", blank) : "";
	}

	/**
	 * Returns the smallest item id whose size field differs from the current user's id, or -1 when
	 * there is no such item or no item map. Items 7 and 4 from others, plus item 2 whose size
	 * equals the user id, give 4.
	 */
	public int getFirstUnreadId(){
		int index = -1;
		Map<Integer, MediaInfo> context = state.itemsById;
		if (context != null) {
			IUser user = getCurrentUser();
			for (MediaInfo item : context.values())
				if (user.getId() != item.size)
					if (index < 0 || index > item.id)
						index = item.id;
		}
		return index;
	}

	/**
	 * Uses the first translation language if it is installed. Otherwise it uses the profile
	 * locale, or the fallback language when that locale is not installed, adds that language to
	 * the profile as a Translate entry and restarts authorization. Needs a signed-in session.
	 */
	public String getTranslationLanguage(){
		UserSession userInfo = Authorizer.getSession();
		UserPublicSettings profile = userInfo.getPublicProfile();
		HelpEntry langEntry = profile.getFirstTransLanguage();
		String lang = "";
		if (langEntry != null && LanguageManager.isLanguageInstalled(langEntry.getLocale()))
			lang = langEntry.getLocale();
		else {
			lang = getLocale();
			if (!LanguageManager.isLanguageInstalled(lang))
				lang = LanguageManager.getFallbackLanguage();

			// Add the translation language to the profile
			HelpEntry record = new HelpEntry();
			record.setLocale(lang);
			record.setType(HelpType.Translate);
			profile.addTransLanguage(record);
			userInfo.startAuthorize();
		}
		return lang;
	}

	public String getDefaultLanguage(){
		return LanguageManager.getLanguage();
	}

	public List<String> getContextTexts(){
		// Throws IllegalArgumentException when the room has no item map; paths come in the map's
		// iteration order.
		Map<Integer, MediaInfo> context = state.itemsById;
		if (context == null)
			throw new IllegalArgumentException("Empty Context");

		List<String> list = new ArrayList<String>(context.size());
		for(MediaInfo media : context.values())
			list.add(media.path);
		return list;
	}

	public Map<String, String> getContextMap() {
		// Same precondition as getContextTexts; items that share a name keep the last path met.
		Map<Integer, MediaInfo> context = state.itemsById;
		if (context == null) {
			throw new IllegalArgumentException("Empty Context");
		}
		Map<String, String> map = new HashMap<String, String>();
		for(MediaInfo media : context.values())
			map.put(media.name, media.path);
		return map;
	}

	public ChatSession getLastSent(){
		return lastSent;
	}

	public ChatSession getLastReceived(){
		return lastReceived;
	}

	public boolean hasUnread(){
		ChatSession lastSent = getLastSent();
		// True only when a message has been sent and its rank is beyond the room's next page.
		return lastSent != null && (state.nextPage() < lastSent.getRankValue());
	}

	public IUser findCurrentUser(){
		return findUser(userFilter);
	}

	public void disableMedia(){
		// Lifts the suspension that resetSession set.
		mediaLoader.setSuspended(false);
	}

	public ChatRoom getSession(){
		return state;
	}

	public MessageRangeTracker getMessageLoader(){
		return messageLoader;
	}

	public void setMessageLoader(MessageRangeTracker messageLoader) {
		this.messageLoader = messageLoader;
	}

	public boolean isSettingsReady(){
		// Loads the settings lazily on the first call.
		return loadSettings().isEnabled();
	}

	public DateLine getTranslationByDate(ChatSession session){
		synchronized (translations) {
			// The same day lookup as findTranslation, keyed by the session's date.
			return translations.get(dateFormat.format(session.getDate()));
		}
	}
}
