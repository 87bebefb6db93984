package com.zenvitor.android.help_classes;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.File;

public class VideoThumbnails {

	/**
	 * Creates a video thumbnail for a video. May return null if the video is corrupt
	 * or the format is not supported.
	 * 
	 * @param kind could be MINI_KIND or MICRO_KIND
	 */
    public static Bitmap getVideoThumbnail(int kind, String path){
   		Bitmap bitmap = null;
    	// Null, empty or nonexistent paths, and any exception from ThumbnailUtils, all yield null.
    	if( path != null && !path.isEmpty() && (new File(path)).exists() ) {
			//creates thumbnail of specified size
			try {
				bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
			} catch (Exception ignored) {
			}
    	}
        return bitmap;
    }

    /**
     * The video's frame at the given position in milliseconds.
     */
    public static Bitmap getFrameAt(int positionMs, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(positionMs * 1000L);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
