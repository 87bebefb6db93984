/*
 * Wraps a single user id in a list for UsersByIdsTask. getIds returns that list itself, not a
 * copy.
 */
package com.zenvitor.android.help_classes;

import java.util.ArrayList;
import java.util.List;

public class UserIdsParam {
    private List<String> ids = new ArrayList<>();

    public UserIdsParam(String id) {
        ids.add(id);
    }

    public List<String> getIds() {
        return ids;
    }
}
