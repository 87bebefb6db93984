package com.zenvitor.android.help_classes.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the source image to the requested output: as its centred square when a square crop is
 * asked for, otherwise unchanged. Answers RESULT_OK with the output, or RESULT_OK with an error
 * when the image cannot be read or written.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri output = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        try {
            InputStream in = getContentResolver().openInputStream(request.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (request.getBooleanExtra(CropRequest.EXTRA_CROP, true) && request.getBooleanExtra(CropRequest.EXTRA_SQUARE, false)) {
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            }
            OutputStream out = getContentResolver().openOutputStream(output);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            result.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
        } catch (Exception e) {
            result.putExtra(CropRequest.EXTRA_ERROR, e);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
