/*
 * Parses a JSON text holding a news count and a news array into HelpItem objects, all at
 * construction; the getters only return the stored values.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.help_classes.HelpItem;
import com.zenvitor.android.help_classes.HelpItemFactory;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsResponse {
    private final int count;
    private final List<HelpItem> news;

    public NewsResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        count = json.optInt("count");
        // The array is read back as a string and parsed again. If "news" is missing, optString
        // yields an empty string and the JSONArray constructor throws a JSONException out of the
        // constructor.
        news = parseNews(json.optString("news"));
    }

    private List<HelpItem> parseNews(String data) throws JSONException {
        return JsonUtils.parseList(new JSONArray(data), new HelpItemFactory());
    }

    public int getCount() {
        return count;
    }

    public List<HelpItem> getNews() {
        return news;
    }
}
