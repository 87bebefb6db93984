/*
 * Mutable conversation record with public fields; both constructors start lang at "en", level at 1
 * and users as an empty list.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;

import java.util.ArrayList;
import java.util.List;

public class ConversationInfo {
	public int id;
    public String name;
    public String lang;
    public int flags;
    public int level;
    public IUser owner;
    public List<User> users;

    public ConversationInfo(int id, String name) {
        // Flags default to 0 for this form.
        this(id, name, 0);
    }

    public ConversationInfo(int id, String name, int flags) {
        this.lang = "en";
        this.level = 1;
        this.users = new ArrayList<User>();
        this.id = id;
        this.name = name;
        this.flags = flags;
    }
}
