/*
 * A node in a tree of named entries, each either a folder or not, linked upward to its parent and
 * optionally bound to a File.
 */
package com.zenvitor.android.phrases;

import android.text.TextUtils;

import java.io.File;

public class FileNode {

    private final String name;
    private final int kind;
    private FileNode parent;
    private File file;

    public FileNode(String name, int kind) {
        this.kind = kind;
        // Names are stored lower-cased, so getName and toString lose any upper case; a null name
        // throws here.
        this.name = name.toLowerCase();
    }

    public FileNode getParent() {
        return parent;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setParent(FileNode parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public boolean isFolder() {
        // Only kind 1 counts as a folder; every other value means not a folder.
        return kind == 1;
    }

    public boolean isNameEmpty() {
        return TextUtils.isEmpty(name);
    }

    public File getFile() {
        return file;
    }

    public boolean hasFile() {
        return file != null;
    }

    @Override
    public String toString() {
        return name;
    }
}
