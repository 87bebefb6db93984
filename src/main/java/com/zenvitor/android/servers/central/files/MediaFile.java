/*
 * Media item pairing a name with a file that is either given directly or resolved from a source on
 * first use. Width and height start at -1. Subclasses change how the file is written by overriding
 * getWriter.
 */
package com.zenvitor.android.servers.central.files;

import java.io.File;
import java.io.InputStream;

public class MediaFile {

    private File file;
    private FileSource source;
    private String name;
    private int width = -1;
    private int height = -1;

    protected MediaFile() {
    }

    public MediaFile(NamedFileSource source) {
        this.name = source.getName();
        this.source = source;
    }

    protected MediaFile(String name) {
        this.name = name;
    }

    public MediaFile(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSource(FileSource source) {
        this.source = source;
    }

    protected void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the stream to this file using the writer.
     *
     * @param is Input stream.
     * @return True if successful.
     */
    public boolean write(InputStream is) {
        // The writer receives the resolved file, so subclasses such as CroppedFile change only the
        // write step.
        return getWriter().write(is, getFile());
    }

    protected MediaFileWriter getWriter() {
        return StreamFileWriter.INSTANCE;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public boolean exists() {
        File f = getFile();
        // Treats a zero-length file as not existing.
        return f != null && f.exists() && f.length() > 0;
    }

    public File getFile() {
        // Once resolved, the file is cached and a later setSource has no effect on it; a null
        // result from the source is requested again on the next call.
        if (file == null && source != null)
            file = source.getFile();

        return file;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    protected FileSource getSource() {
        return source;
    }
}
