/*
 * Media file with an enabled flag that stays false until set. setEnabled returns this for
 * chaining, and hasNoSource is true after the name-only constructor, since that one sets no
 * source.
 */
package com.zenvitor.android.servers.central.files;

public class EnabledMediaFile extends MediaFile {

    private boolean enabled;

    public EnabledMediaFile(NamedFileSource source) {
        super(source);
    }

    public EnabledMediaFile(String name) {
        super(name);
    }

    public EnabledMediaFile setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean hasNoSource() {
        return getSource() == null;
    }

    public String getDisplayName() {
        return getName();
    }

    public boolean isEnabled() {
        return enabled;
    }
}
