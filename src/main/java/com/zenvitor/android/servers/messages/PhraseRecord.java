/*
 * Typed view over a JsonModel holding a payload's fields. Getters read snake_case keys, some with
 * explicit fallbacks such as 0, -1 or "", and setters write them back, several returning this for
 * chaining. Most wrapper objects are rebuilt from the JSON on each call, but titles, images,
 * audios, small icons and unls are built once and cached. Each matching setter clears its cache
 * before writing, so the next read picks up the new value. Setters that call toJson or toJObject
 * on their argument throw NullPointerException when it is null.
 */
package com.zenvitor.android.servers.messages;

import android.util.SparseArray;

import com.zenvitor.android.chat.message.IdJsonObject;
import com.zenvitor.android.help_classes.JsonEntityMap;
import com.zenvitor.android.help_classes.PhraseList;
import com.zenvitor.android.help_classes.ProfileItemMap;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhraseRecord extends JsonModel {
    /**
     * A single RoleLoader, which keeps no state of its own, serves getRoles on every record.
     */
    private static final SparseJsonBuilder<IdJsonObject> ROLE_LOADER = new RoleLoader();
    private ItemCollection titles;
    private ImageSetMap images;
    private VideoLinkSet audios;
    private ImageSizesSet smallIcons;
    private JSONObject unls;

    public PhraseRecord() {
    }

    public PhraseRecord(String json) throws JSONException {
        // The string is parsed before anything is stored; malformed JSON throws JSONException to
        // the caller.
        super(new JSONObject(json));
    }

    public int getAudio() {
        return getInt("audio", 0);
    }

    /**
     * The message number a command refers to; 0 when absent.
     */
    public int getPmnum() {
        return getInt("pmnum", 0);
    }

    public String getText() {
        return getString("text", "");
    }

    public int getCatId() {
        // Unlike the getInt calls with a fallback, readInt gives no explicit default here for an
        // absent cat_id.
        return readInt("cat_id");
    }

    public StringSettings getCatName() {
        // Each call builds a new StringSettings over cat_name; unlike titles or images, nothing is
        // cached.
        return new StringSettings(this.readObject("cat_name"));
    }

    public int getDecId() {
        // An absent dec_id reads as -1; ChatSession.accept keeps a deleted message in its records
        // only when this is above 0, and ChatNode.hasRecord looks it up by the same value.
        return getInt("dec_id", -1);
    }

    public String getEndpoints() {
        return getString("endpoints", "");
    }

    public StringSettings getComments() {
        return new StringSettings(this.readObject("comments"));
    }

    public StringSettings getTexts() {
        return new StringSettings(this.readObject("texts"));
    }

    public int getReason() {
        return readInt("reason");
    }

    public int getEmotype() {
        return getInt("emotype", 0);
    }

    public int getGameId() {
        return readInt("game_id");
    }

    /**
     * Per-language texts shown instead of a flagged message's own text.
     */
    public StringSettings getFlaggedText() {
        return new StringSettings(this.readObject("flagged_text"));
    }

    public int getPbId() {
        return readInt("pb_id");
    }

    public JsonEntityMap getUsersLng() {
        return new JsonEntityMap(this.readObject("users_lng"));
    }

    public String getPbLocale() {
        return readString("pb_locale");
    }

    public TranslationEntry getTranslation() {
        return TranslationEntry.fromJson(this.readObject("translation"));
    }

    public StringSettings getPbName() {
        return new StringSettings(this.readObject("pb_name"));
    }

    public int getPhraseStyle() {
        return readInt("phrase_style");
    }

    public ProfileItemMap getPhrsByUsers() {
        return new ProfileItemMap(this.readObject("phrs_by_users"));
    }

    public int getPhrIndex() {
        // An absent phr_index reads as -1 rather than 0, so -1 marks a missing index.
        return getInt("phr_index", -1);
    }

    public int getStep() {
        return getInt("step", 0);
    }

    public JSONObject getScore() {
        return readObject("score");
    }

    public int getQueCount() {
        return readInt("que_count");
    }

    public int getQueNum() {
        return readInt("que_num");
    }

    public SparseArray<IdJsonObject> getRoles() throws JSONException {
        // parseSparseArray returns null when readArray gives null or an empty array, otherwise a
        // SparseArray keyed by each role's id; an element that is not an object makes
        // getJSONObject throw JSONException.
        return JsonUtils.parseSparseArray(readArray("roles"), ROLE_LOADER);
    }

    public String getUnl(String key) {
        if (unls == null) {
            // Read only on the first call; a missing unls object is cached as an empty one, so
            // lookups return "" until setUnls clears the cache.
            unls = readObject("unls");
            if (unls == null)
                unls = new JSONObject();
        }
        return unls.optString(key);
    }

    public StringSettings getMainLngs() {
        return new StringSettings(this.readObject("main_lngs"));
    }

    public ImageSetMap getImages() {
        if (images == null)
            images = new ImageSetMap(this.readObject("images"));
        return images;
    }

    public ImageSizesSet getSmallIcons() {
        if (smallIcons == null)
            smallIcons = new ImageSizesSet(this.readObject("small_icons"));
        return smallIcons;
    }

    public VideoLinkSet getAudios() {
        if (audios == null)
            audios = new VideoLinkSet(this.readObject("audios"));
        return audios;
    }

    public long getTimestamp() {
        return getLong("timestamp", 0L);
    }

    public TextEntry getTitle(String locale) {
        // A locale with no title yields a new empty TextEntry, so callers never get null.
        TextEntry title = getTitles().get(locale);
        return title != null ? title : new TextEntry();
    }

    public ItemCollection getTitles() {
        if (titles == null)
            titles = new ItemCollection(this.readObject("titles"));
        return titles;
    }

    public String getRefName() {
        return getString("ref_name", "");
    }

    public PhraseRecord setEmotype(int value) throws JSONException {
        setInt("emotype", value);
        return this;
    }

    public PhraseRecord setDecId(int value) throws JSONException {
        setInt("dec_id", value);
        return this;
    }

    public PhraseRecord setEndpoints(String value) throws JSONException {
        setObject("endpoints", value);
        return this;
    }

    public PhraseRecord setPbIcon(String value) throws JSONException {
        setObject("pb_icon", value);
        return this;
    }

    public PhraseRecord setPbIcon2x(String value) throws JSONException {
        setObject("pb_icon2x", value);
        return this;
    }

    public PhraseRecord setTimestamp(long value) {
        // Any exception from setLong is swallowed, so this setter declares nothing and still
        // returns this for chaining even when the write fails.
        try {
            setLong("timestamp", value);
        } catch (Exception e) {
        }
        return this;
    }

    public PhraseRecord setPmnum(int value) throws JSONException {
        // The value written here is what getPmnum reads back; it reads 0 when never set.
        setInt("pmnum", value);
        return this;
    }

    public PhraseRecord setAudio(int value) throws JSONException {
        setInt("audio", value);
        return this;
    }

    public void setPbId(int value) throws JSONException {
        setInt("pb_id", value);
    }

    public void setUsersLng(JsonEntityMap map) throws JSONException {
        setObject("users_lng", map.toJson());
    }

    public void setMetaQuestions(PhraseList list) throws JSONException {
        setObject("meta_questions", list.toJsonArray());
    }

    public void setPhrsByUsers(ProfileItemMap list) throws JSONException {
        setObject("phrs_by_users", list.toJson());
    }

    public <T extends VideoLink> void setAudios(VideoLinkSet audios) throws JSONException {
        // Clearing first means getAudios rebuilds from the newly stored object, and the cache is
        // already empty if setObject throws.
        this.audios = null;
        setObject("audios", audios.toJObject());
    }

    public void setSmallIcons(ImageSizesSet values) throws JSONException {
        smallIcons = null;
        setObject("small_icons", values.toJObject());
    }

    public <T extends ImageSet> void setImages(ImageSetMap images) throws JSONException {
        this.images = null;
        setObject("images", images.toJObject());
    }

    public void setPbName(StringSettings name) throws JSONException {
        setObject("pb_name", name.toJson());
    }

    public void setPhrase(PhrasebookEntry phrase) throws JSONException {
        setObject("phrase", phrase.toJObject());
    }

    public void setTranslation(TranslationEntry translation) throws JSONException {
        setObject("translation", translation.toJObject());
    }

    public <T extends TextEntry> void setTitles(Map<String, T> titles) throws JSONException {
        this.titles = null;
        // toJsonObject calls toJObject on every value first, so a JSONException from any entry is
        // thrown before the titles key changes.
        setObject("titles", JsonUtils.toJsonObject(titles));
    }

    public void setPhraseStyle(int phraseStyle) throws JSONException {
        setInt("phrase_style", phraseStyle);
    }

    public void setStep(int step) throws JSONException {
        setInt("step", step);
    }

    public void setScore(JSONObject score) throws JSONException {
        setObject("score", score);
    }

    public void setUserLang(String text) throws JSONException {
        setObject("user_lang", text);
    }

    public void setText(String text) throws JSONException {
        setObject("text", text);
    }

    public void setQueCount(int quizCount) throws JSONException {
        setInt("que_count", quizCount);
    }

    public void setQueNum(int quizNumber) throws JSONException {
        setInt("que_num", quizNumber);
    }

    public void setCatName(StringSettings value) throws JSONException {
        setObject("cat_name", value.toJson());
    }

    public void setCatId(int value) throws JSONException {
        setInt("cat_id", value);
    }

    public void setReason(int reason) throws JSONException {
        setInt("reason", reason);
    }

    public void setPbLocale(String locale) throws JSONException {
        setObject("pb_locale", locale);
    }

    public void setUnls(Map<String, String> unls) throws JSONException {
        this.unls = null;
        // The map's entries go into a new JSONObject, which getUnl reads once its cleared cache is
        // rebuilt.
        setObject("unls", new JSONObject(unls));
    }

    public void setGameMn(int mn) throws JSONException {
        setInt("game_mn", mn);
    }

    public void setGameId(int game_id) throws JSONException {
        setInt("game_id", game_id);
    }

    public PhraseRecord setPhrIndex(int phrIndex) throws JSONException {
        setInt("phr_index", phrIndex);
        return this;
    }

    public void setComments(StringSettings comments) throws JSONException {
        setObject("comments", comments.toJson());
    }

    public void setGStatus(int gStatus) throws JSONException {
        setInt("g_status", gStatus);
    }

    public void setTexts(StringSettings values) throws JSONException {
        setObject("texts", values.toJson());
    }

    public void setMainLngs(StringSettings mainLngs) throws JSONException {
        setObject("main_lngs", mainLngs.toJson());
    }

    public void setAnswerState(int answerState) throws JSONException {
        setInt("answer_state", answerState);
    }

    public void setSrtp(int value) throws JSONException {
        // srtp is the content-source mode that ModeType names with the values 0, 1 and 2.
        setInt("srtp", value);
    }
}
