package com.zenvitor.android.servers.central.files;

/**
 * mediaKey is the media key; name goes into the file path.
 */
public class NamedEncodedFile extends EncodedFile implements NamedFileSource {

    private final String mediaKey;

    public NamedEncodedFile(String mediaKey, String encoded, String name) {
        super(encoded, name);
        this.mediaKey = mediaKey;
    }

    @Override
    public String getName() {
        return mediaKey;
    }
}
