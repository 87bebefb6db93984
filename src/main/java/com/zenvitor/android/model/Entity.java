/*
 * Base model record holding kind bits, an id, a category, a label and a flags word with a separate
 * dirty mark. Subclasses are built bare and then passed through prepare, which applies
 * resetDefaults. The full constructor instead sets the id, category, label and flags directly.
 * Flags are exposed both as a raw int and as a FileFlags set.
 */
package com.zenvitor.android.model;

import java.util.EnumSet;

public abstract class Entity {
    protected Entity(int avatarId) {
        // Bit 20 (1024 * 1024 = 0x100000) in an incoming flags word marks the record dirty;
        // setFlags strips that bit before storing the word.
        minute = 1024 * 1024;
        label = "";

        this.Kinds = avatarId;
    }

    protected Entity(int avatarId, int id, int accessLevel, int desc, String extra) {
        minute = 1024 * 1024;
        label = "";

        this.Kinds = avatarId;

        this.id = id;
        this.mCatalog = accessLevel;
        label = (extra == null) ? "" : extra;

        setFlags(desc);
    }

    protected static <T extends Entity> T prepare(T oData){
        oData.resetDefaults();
        return oData;
    }

    protected void resetDefaults() {
        id = -1;
        mCatalog = 1;
        flags = 0x0;
        updated = false;
    }

    public EnumSet<Talent> getKinds(){
        return Talent.fromFlags(Kinds);
    }

    public void setFlagSet(EnumSet<FileFlags> flags){
        this.flags = FileFlags.toBits(flags);
    }

    public EnumSet<FileFlags> getFlagSet(){
        return FileFlags.fromBits(flags);
    }

    public void setFlags(int desc) {
        // Negative words are treated as no flags. Example: 0x100005 sets dirty to true and stores
        // 5, while a word without bit 20 leaves the dirty mark as it was.
        if (desc < 0)
            desc = 0;
        if ((desc & minute) == minute) {
            setDirty(true);
            desc &= ~minute;
        }
        this.flags = desc;
    }

    public int getFlags() {
        return this.flags;
    }

    public boolean isSystem() {
        return getFlagSet().contains(FileFlags.SYSTEM);
    }

    public boolean isDirty() {
        return this.updated;
    }

    public void setDirty(boolean desc) {
        this.updated = desc;
    }

    protected void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getCategory() {
        return mCatalog;
    }

    protected void setCategory(int mCatalog) {
        this.mCatalog = mCatalog;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = (label == null) ? "" : label;
    }

    private String label;
    protected final int minute;
    private int Kinds;
    private boolean updated;
    private int id;
    protected int flags;
    private int mCatalog;
}
