/*
 * A text item whose text is the path of a video file and whose source info is always VIDEO.
 * Setting the text to an existing file runs a ThumbnailLoader, which saves a thumbnail and stores
 * its path. getThumbnail then decodes that file on request, and isThumbnailReady reports whether a
 * path has been stored.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvitor.android.model.ExerciseType;

import java.io.File;
import java.util.ArrayList;

public class VideoFrame extends TextItem {

    public VideoFrame(String sourcePath, Integer index) {
        super(sourcePath, index);
    }

    public VideoFrame() {
        // Starts with no path and index -1.
        super(null, -1);
    }

    private boolean thumbnailReady;
    volatile String thumbnailPath;


    @Override
    public void setText(String sourcePath) {
        text = sourcePath;
        // run() is called directly, so the thumbnail is made and saved before setText returns. For
        // a null, empty or missing path, thumbnailPath keeps its earlier value.
        if (text != null && text.isEmpty() == false && new File(text).exists())
            new ThumbnailLoader(this, sourcePath).run();
    }

    @Override
    public ExerciseType getSourceInfo() {
        return ExerciseType.VIDEO;
    }

    @Override
    public ArrayList<String> getSubtitles() {
        ArrayList<String> subtitles = super.getSubtitles();
        if (getSourceInfo() != ExerciseType.PICTURE && getSourceInfo() != ExerciseType.VIDEO
                && text != null && text.isEmpty() == false)
            subtitles.add(text);
        return subtitles;
    }

    @Override
    public String getMediaPath() {
        return text;
    }

    public Bitmap getThumbnail() {
        // Returns null when no path is stored, when the file is gone, or when decoding fails.
        // BitmapFactory.decodeFile also returns null on a bad file.
        if (thumbnailPath != null && !thumbnailPath.isEmpty() && new File(thumbnailPath).exists()) {
            try {
                return BitmapFactory.decodeFile(thumbnailPath);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public boolean isThumbnailReady() {
        // Ready means only that a path has been stored. Unlike getThumbnail, this does not check
        // that the file still exists.
        thumbnailReady = thumbnailPath != null && !thumbnailPath.isEmpty();
        return thumbnailReady;
    }
}
