package com.zenvitor.android.servers.central.files;

/**
 * name2 is the media key; name goes into the file path.
 */
public class NamedEncodedFile extends EncodedFile implements NamedFileSource {

    private final String name2;

    public NamedEncodedFile(String name2, String encoded, String name) {
        super(encoded, name);
        this.name2 = name2;
    }

    @Override
    public String getName() {
        return name2;
    }
}
