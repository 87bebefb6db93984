/*
 * Reads a language choice's "title" and "code" entries from its JSON object on every call, with no
 * caching; getCodeValue returns exactly what getCode returns.
 */
package com.zenvitor.android.servers.web.config;

import com.zenvitor.android.servers.messages.JsonModel;

import org.json.JSONObject;

public class LanguageOption extends JsonModel {
    public LanguageOption() {
    }

    public LanguageOption(JSONObject jObject) {
        super(jObject);
    }

    public String getTitle() {
        return readString("title");
    }

    public String getCode() {
        return readString("code");
    }

    public String getCodeValue() {
        return getCode();
    }
}
