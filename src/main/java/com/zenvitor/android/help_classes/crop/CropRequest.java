package com.zenvitor.android.help_classes.crop;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks CropImageActivity to crop an image into an output file. The result comes back to the
 * caller's onActivityResult with REQUEST_CROP; getOutput and getError read it.
 */
public class CropRequest {
    public static final int REQUEST_CROP = 6709;
    static final String EXTRA_SQUARE = "square";
    static final String EXTRA_CROP = "crop";
    static final String EXTRA_ERROR = "error";

    private final Intent cropIntent;

    public CropRequest(Uri source) {
        cropIntent = new Intent();
        cropIntent.setData(source);
    }

    public CropRequest output(Uri output) {
        cropIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    public CropRequest asSquare() {
        cropIntent.putExtra(EXTRA_SQUARE, true);
        return this;
    }

    /**
     * With crop off the image is only copied to the output.
     */
    public CropRequest enableCrop(boolean enabled) {
        cropIntent.putExtra(EXTRA_CROP, enabled);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public void start(Fragment fragment) {
        fragment.startActivityForResult(getIntent(fragment.getActivity()), REQUEST_CROP);
    }

    private Intent getIntent(Context context) {
        cropIntent.setClass(context, CropImageActivity.class);
        return cropIntent;
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
