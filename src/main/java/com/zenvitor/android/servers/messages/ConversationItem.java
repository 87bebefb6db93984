/*
 * Adapts a ChatRoom and its users into a chat-list row: the first user added through accept
 * becomes the author, whose profile supplies language labels, countries, avatar and key, while the
 * room and latest message supply preview text, time label and sort date. Most values are computed
 * lazily and cached in fields; getAuthor rebuilds a stale author and wipes the profile caches, and
 * setMessage wipes the preview and date. Avatars load through the PortraitCache given by
 * setImageLoader and come back via AvatarCallback to the one listener held in avatarRef.
 */
package com.zenvitor.android.servers.messages;

import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.chat.BitmapLoadListener;
import com.zenvitor.android.chat.CountryInfo;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.Converter;
import com.zenvitor.android.help_classes.DateUtils;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.PlaceInfo;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.smiles.ColorTagParser;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.model.ValueSink;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.central.files.AvatarCacheFile;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.chatupdate.ChatGroupManager;
import com.zenvitor.android.servers.session.SessionManager;
import com.zenvitor.android.servers.web.config.ServerConfig;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class ConversationItem implements ChatItem, ValueSink<User> {
    private final ChatRoom session;
    /**
     * Filled through accept; only the first entry is used, as the author.
     */
    private final List<IUser> users = new ArrayList<>();
    private PortraitCache imageLoader;
    /**
     * Soft reference to a single listener, so holding it here does not keep the listener alive;
     * starts empty.
     */
    private SoftReference<BitmapLoadListener> avatarRef = new SoftReference<>(null);
    /**
     * One callback per item, reused for every thumbnail request; it forwards loaded drawables to
     * the listener in avatarRef.
     */
    private DrawableCallback avatarCallback = new AvatarCallback(this);

    private Message message;
    private CharSequence previewText;
    private AuthorizeBase authorization;
    private String firstNames;
    private String lastNames;
    private CountryInfo primaryUser;
    private CountryInfo secondaryUser;
    private ArrayList<CountryInfo> contacts;
    private ArrayList<CountryInfo> previewUsers;
    /**
     * Cached result of getDate; only setMessage clears it.
     */
    private Date lastActive;
    private ChatSettings settings;
    private static final Converter<String, String> upperCaseConverter = new UpperCaseConverter();
    private static final Converter<HelpEntry, String> contactNameConverter = new ContactNameConverter();


    public ConversationItem(ChatRoom session) {
        this.session = session;
    }

    protected String getAvatarUrl() {
        return MediaEndpoint.getAvatarUrl(getAuthor().getSecret());
    }

    public CountryInfo getPrimaryAuthor() {
        AuthorizeBase authorizeBase = getAuthor();
        // getAuthor runs first so a stale author clears primaryUser before the null check; with an
        // empty nationality null is returned and the check repeats on the next call.
        if (primaryUser == null && !TextUtils.isEmpty(authorizeBase.getPublicProfile().getNationality()))
            primaryUser = new CountryInfo(DataRepository.getCountry(authorizeBase.getPublicProfile().getNationality()));
        return primaryUser;
    }

    public CountryInfo getSecondaryUser() {
        AuthorizeBase authorizeBase = getAuthor();
        if (secondaryUser == null && !TextUtils.isEmpty(authorizeBase.getUserProfile().getCurrentLocation()))
            secondaryUser = new CountryInfo(DataRepository.getCountry(authorizeBase.getUserProfile().getCurrentLocation()));
        return secondaryUser;
    }

    public List<CountryInfo> getContactList() {
        AuthorizeBase authorizeBase = getAuthor();
        // Places with an empty location are skipped, so the list can be shorter than the
        // connections and is empty, not null, when there are none.
        if (contacts == null) {
            contacts = new ArrayList<>();
            for (PlaceInfo place : authorizeBase.getUserProfile().getConnections())
                if (!TextUtils.isEmpty(place.getLocation()))
                    contacts.add(new CountryInfo(DataRepository.getCountry(place.getLocation())));
        }
        return contacts;
    }

    protected IUser getFirstUser() {
        return users.size() > 0 ? users.get(0) : null;
    }

    @Override
    public String getSubtitle() {
        AuthorizeBase authorizeBase = getAuthor();

        //primary languages
        if (firstNames == null) {
            // Takes at most three native languages, each shown by its localized label in the
            // current UI language, or by its raw locale when no language config exists, then
            // counts the rest: five languages give three labels and "+2...". The parts are
            // upper-cased, joined with spaces and trimmed.
            List<String> primary = new ArrayList<>();
            List<HelpEntry> pntPrimaryLng = authorizeBase.getPublicProfile().getNativeLanguages();
            for (int i = 0; i < Math.min(pntPrimaryLng.size(), 3); i++) {
                HelpEntry language = pntPrimaryLng.get(i);
                ServerConfig config = DataRepository.getLanguage(language.getLocale());
                if (null == config)
                    primary.add(language.getLocale());
                else
                    primary.add(LanguageManager.getLocalizedLabel(config, LanguageManager.getLanguage()));
            }
            if (pntPrimaryLng.size() > 3)
                primary.add(String.format("+%s...", String.valueOf(pntPrimaryLng.size() - 3)));
            firstNames = StringUtils.join(primary, upperCaseConverter, " ")
                    .toString()
                    .trim();
        }
        return firstNames;
    }

    @Override
    public String getTimeLabel() {
        AuthorizeBase authorizeBase = getAuthor();
        //secondary languages
        if (lastNames == null) {
            // Same three-plus-count construction as getSubtitle, over the learning languages.
            List<String> language = new ArrayList<>();
            List<HelpEntry> secondaryLng = authorizeBase.getPublicProfile().getLearningLanguages();
            for (int i = 0; i < Math.min(secondaryLng.size(), 3); i++) {
                HelpEntry entry = secondaryLng.get(i);
                ServerConfig config = DataRepository.getLanguage(entry.getLocale());
                if (null == config)
                    language.add(entry.getLocale());
                else
                    language.add(LanguageManager.getLocalizedLabel(config, LanguageManager.getLanguage()));
            }
            if (secondaryLng.size() > 3)
                language.add(String.format("+%s...", String.valueOf(secondaryLng.size() - 3)));
            lastNames = StringUtils.join(language, upperCaseConverter, " ")
                    .toString()
                    .trim();
        }
        return lastNames;
    }

    @Override
    public List<CountryInfo> getAttachments() {
        // Collects at most four distinct countries by code, in order: nationality, current
        // location, then connections. With nationality DE, location DE and connections FR, DE, IT,
        // ES, PT the result is DE, FR, IT, ES: both repeated DEs are dropped and PT is cut by the
        // cap. Null countries are skipped.
        if (previewUsers == null) {
            previewUsers = new ArrayList<>();
            Set<String> normalized = new HashSet<>();
            CountryInfo main = getPrimaryAuthor();
            CountryInfo secondary = getSecondaryUser();
            List<CountryInfo> contacts = getContactList();
            if (main != null) {
                normalized.add(main.getCountryCode());
                previewUsers.add(main);
            }
            if (secondary != null && normalized.add(secondary.getCountryCode()))
                previewUsers.add(secondary);

            for (CountryInfo info : contacts) {
                if (previewUsers.size() >= 4)
                    break;
                if (info != null && normalized.add(info.getCountryCode()))
                    previewUsers.add(info);
            }
        }
        return previewUsers;
    }

    @Override
    public AuthorizeBase getAuthor() {
        // A missing or stale author is rebuilt from the first user and every profile-derived cache
        // is cleared, so the lazy getters recompute against the new profile.
        if (authorization == null || !authorization.isUpToDate()) {
            authorization = new AuthorizeBase(getFirstUser());
            clearCache();
        }
        return authorization;
    }

    @Override
    public ChatRoom getStatus() {
        return session;
    }

    @Override
    public String getUniqueKey() {
        return getAuthor().getEmail();
    }

    @Override
    public int getId() {
        return session.getId();
    }

    @Override
    public CharSequence getDisplayText() {
        if (previewText == null) {
            String text;
            // The placeholder replaces the message when there is none, when a non-empty message's
            // size equals the room position, or when a retried message is smaller than the group
            // count.
            if (message == null || (message.getSize() != 0 && message.getSize() == session.getPosition()) ||
                    (message.getRetryCount() > 0 && message.getSize() < session.getGroupCount())) {
                // "No messages" shows when the room has no groups or its position has reached the
                // group count; otherwise the hint to open the history. Both get the color tag.
                if (session.getGroupCount() <= 0 || session.getPosition() == session.getGroupCount())
                    text = wrapColor(com.zenvitor.android.help_classes.AppUtils.getStringById(R.string.no_messages));
                else
                    text = wrapColor(com.zenvitor.android.help_classes.AppUtils.getStringById(R.string.enter_to_see_history));
            } else {
                text = buildSenderLine(message);
            }
            // Cached until setMessage clears it.
            previewText = toSmileSpannable(text);
        }
        return previewText;
    }

    /**
     * Color tags are replaced first, and smile spans are applied to the builder that replacement
     * returns.
     */
    private static Spannable toSmileSpannable(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb = SpanUtils.replaceTags(ssb, ColorTagParser.TAG_PATTERN, new ColorTagParser());
        SpanUtils.applySpans(ssb, SmileParser.SMILE_TAG_PATTERN, new SmileParser());
        return ssb;
    }

    private String buildSenderLine(Message message) {
        String body = null;
        // Only when both the LOCALIZED and MULTILINGUAL bits are set in getLength is the
        // per-language text used: the entry for the current UI language, or the default value when
        // that is empty.
        if ((message.getLength() & (PermissionFlags.LOCALIZED | PermissionFlags.MULTILINGUAL)) == (PermissionFlags.LOCALIZED | PermissionFlags.MULTILINGUAL)) {
            StringSettings settings = message.getPayload(false).getTexts();
            body = settings.get(getDateFormat());
            if (TextUtils.isEmpty(body))
                body = settings.getValue();
        }
        // Every other case, or a null localized value, falls back to the group manager's text.
        if (body == null)
            body = ChatGroupManager.messageText(message);
        // Messages not marked deleted get the localized "you" string prepended with a space.
        if (!message.isDeleted())
            body = String.format("%s %s", AppUtils.getProgramController().getString(R.string.p_you), body);
        return body;
    }

    @Override
    public int compareByDate(ChatItem another) {
        // Orders by getDate, so the room's created time, tag and message all affect sorting.
        return getDate().compareTo(another.getDate());
    }

    @Override
    public String getTitle() {
        String tag = session.getTag();
        String timeLabel;
        // Without a tag the label comes from the message date, or is empty with no message; with a
        // tag it uses the later of the tag date and the message date. A tag that fails to parse is
        // logged and gives an empty label.
        if (StringUtils.isEmpty(tag))
            timeLabel = message != null ? DateUtils.timeAgo(message.getDate()) : "";
        else {
            try {
                Date dt = TimeUtils.parseDateTime(tag);
                Date max = dt;
                if (message != null && message.getDate().compareTo(dt) > 0)
                    max = message.getDate();
                timeLabel = DateUtils.timeAgo(max);
            } catch (ParseException e) {
                AppLog.log(e);
                timeLabel = "";
            }
        }
        return timeLabel;
    }

    @Override
    public int getPosition() {
        return SessionManager.getSessionValue(session.getChatId());
    }

    @Override
    public Date getDate() {
        if (lastActive == null) {
            try {
                // Takes the latest of created time, tag time and message date. If either parse
                // fails, the whole value falls back to the message date, or to now without a
                // message, and that fallback is cached too.
                lastActive = TimeUtils.parseDateTime(session.getCreatedTime());
                if (!StringUtils.isEmpty(session.getTag())) {
                    Date dt = TimeUtils.parseDateTime(session.getTag());
                    if (lastActive.compareTo(dt) < 0)
                        lastActive = dt;
                }
                if (message != null && lastActive.compareTo(message.getDate()) < 0)
                    lastActive = message.getDate();
            } catch (ParseException ex) {
                if (message != null)
                    lastActive = message.getDate();
                else
                    lastActive = new Date();
            }
        }
        return lastActive;
    }

    @Override
    public BitmapDrawable getThumbnail() {
        BitmapDrawable result = null;
        String avatarUrl = getAvatarUrl();
        AvatarCacheFile mediaFile = null;
        try {
            // Any failure building the cache file is swallowed, and the method then returns null
            // without touching the loader.
            mediaFile = new AvatarCacheFile(avatarUrl);
        } catch (Exception ex) {}
        if (mediaFile != null)
            result = imageLoader.getOrLoadDrawable(-1, avatarCallback, new EnabledMediaFile(mediaFile));
        return result;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public boolean isOutgoing() {
        // Settings with bit 0 of state clear count as outgoing.
        ChatSettings entity = getSettings();
        return entity.isEnabled();
    }

    private ChatSettings getSettings() {
        // Parsed once from the room's language string; invalid JSON gives empty settings, whose
        // state 0 reads as enabled.
        if (settings == null)
            try {
                settings = new ChatSettings(session.getLanguage());
            } catch (JSONException e) {
                settings = new ChatSettings();
            }
        return settings;
    }

    private void clearCache() {
        // Clears only author-derived values; previewText and lastActive are left to setMessage.
        lastNames = null;
        firstNames = null;
        secondaryUser = null;
        primaryUser = null;
        previewUsers = null;
        contacts = null;
    }

    private String wrapColor(String text) {
        return String.format("<c5>%s</c>", text);
    }

    private static String getDateFormat() {
        return LanguageManager.getLanguage();
    }

    protected BitmapLoadListener getCachedAvatar() {
        return avatarRef.get();
    }

    public void setImageLoader(PortraitCache imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void addObserver(BitmapLoadListener observer) {
        // Replaces any previous listener; only one is held at a time.
        this.avatarRef = new SoftReference<>(observer);
    }

    @Override
    public void removeObserver(BitmapLoadListener observer) {
        // Clears only when the given listener is the current one, so removing an older listener
        // leaves a newer one in place.
        if (observer.equals(avatarRef.get()))
            this.avatarRef = new SoftReference<>(null);
    }

    /**
     * Drops the cached preview and date so they are rebuilt.
     */
    public void setMessage(Message message) {
        this.message = message;
        this.previewText = null;
        this.lastActive = null;
    }

    @Override
    public void accept(User item) {
        this.users.add(item);
    }

    public int getUnreadTotal() {
        return getStatus().getOwnerId();
    }
}
