/*
 * Pal record backed by its JSON object, with each value read from its key on demand. The one
 * exception is the relation type: it is built once from the "relationType" number and then cached.
 * setRelationType replaces it, as FindPalsTask does with BIT_8.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.servers.messages.JsonModel;

import org.json.JSONObject;

public class PalEntry extends JsonModel {
    private RelationType relationType;

    public PalEntry(){

    }

    public PalEntry(JSONObject json){
        super(json);
    }

    public void setRelationType(RelationType relationType) {
        this.relationType = relationType;
    }

    /**
     * Active only when "activityStatus" is exactly 1; a missing key counts as 0.
     */
    public boolean isActive(){
        return getInt("activityStatus", 0) == 1;
    }

    public String getLastSeen() {
        return readString("lastSeen");
    }

    public RelationType getRelationType(){
       if (relationType == null){
           relationType = new RelationType(readInt("relationType"));
       }
        return relationType;
    }

    public String getUserId() {
        return readString("userId");
    }

    public String getDisplayName() {
        return getString("displayName", "");
    }

    public String getAvatarUrl() {
        return getString("avatarUrl", "");
    }

    public int getInviteId(){
        return readInt("inviteId");
    }
}
