/*
 * Final registration screen whose enter, written-tutorial, video-preview and watch-on views each
 * pass a click to a RegistrationCompleteListener when one is set. onCreateView inflates the
 * layout, and onViewCreated then looks up the views and wires them, since both of those steps read
 * getView(). The preview image and the label text are picked from the detected location. On the
 * first layout pass that gives the preview a width, its height is rescaled to the bitmap's aspect
 * ratio.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.UnderlineTextView;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.LocationUtils;
import com.zenvitor.android.ui.activities.RegistrationStep;

public class RegistrationCompleteFragment extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, TabKeyEventHandler {
    private Context context;
    private LayoutInflater inflater;
    private View enterButton;
    private View tutorialButton;
    private UnderlineTextView showOnButton;
    private ImageView videoPreview;
    private RegistrationCompleteListener listener;
    /**
     * Pixel size of the loaded preview bitmap, used by onGlobalLayout to scale the view's height.
     */
    private int previewWidth;
    private int previewHeight;

    private void bindViews() {
        enterButton = getView().findViewById(R.id.btnEnterZenviTor);
        showOnButton = (UnderlineTextView)getView().findViewById(R.id.btnShowOn);
        tutorialButton = getView().findViewById(R.id.btnSeeWrittenTutorial);
        videoPreview = (ImageView)getView().findViewById(R.id.imgVideoPreview);
    }

    private void setupViews() {
        enterButton .setOnClickListener(this);
        tutorialButton.setOnClickListener(this);
        showOnButton.setOnClickListener(this);
        videoPreview.setOnClickListener(this);
        // The layout listener stays registered until a pass reports a positive width, then removes
        // itself.
        videoPreview.getViewTreeObserver().addOnGlobalLayoutListener(this);

        showOnButton.setText(getWatchLabel());
        Bitmap previewBitmap = ImageUtils.loadResourceBitmap(getVideoResId());
        previewWidth = previewBitmap.getWidth();
        previewHeight = previewBitmap.getHeight();
        videoPreview.setImageBitmap(previewBitmap);
    }

    /**
     * Starts from the ic_tudou_tutorial drawable; only OUTSIDE_CHINA switches to
     * ic_tutorial_youtube, so any other location keeps the default.
     */
    private int getVideoResId() {
        int resourceId = R.drawable.ic_tudou_tutorial;
        switch (LocationUtils.detectLocation()) {
            case OUTSIDE_CHINA:
                resourceId = R.drawable.ic_tutorial_youtube;
                break;
        }
        return resourceId;
    }

    private String getWatchLabel() {
        // Only CHINA and OUTSIDE_CHINA set a string resource; any other location returns this
        // initial value.
        String label = "";
        switch (LocationUtils.detectLocation()) {
            case CHINA:
                label = AppUtils.getContext().getString(R.string.watch_on_youtube);
                break;
            case OUTSIDE_CHINA:
                label = AppUtils.getContext().getString(R.string.watch_on_tudou);
                break;
        }
        return label;
    }

    public void setListener(RegistrationCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // No key event is consumed on this screen.
        return false;
    }

    @Override
    public int getTabId() {
        return RegistrationStep.REGISTRATION_COMPLETE.getValue();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, and each branch does nothing while no listener is set.
        if (v.getId() == enterButton.getId()) {
            if (listener != null)
                listener.onEnterClick();
        } else if (v.getId() == tutorialButton.getId()) {
            if (listener != null)
                listener.onTutorialClick();
        } else if (v.getId() == videoPreview.getId()) {
            if (listener != null)
                listener.onVideoClick();
        } else if (v.getId() == showOnButton.getId()) {
            if (listener != null)
                listener.onShowOnClick();
        }
    }

    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.context = inflater.getContext();
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_registration_complete, null);
    }

    @Override
    public void onGlobalLayout() {
        if (videoPreview.getWidth() > 0) {
            videoPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Example: a 640x360 bitmap in a view laid out 1080 wide gives a scale of 1.6875 and a
            // height of 607 after truncation.
            float scale = videoPreview.getWidth() / (float)previewWidth;
            videoPreview.getLayoutParams().height = (int) (scale * previewHeight);
            // requestLayout is needed for the changed height in the layout params to take effect.
            videoPreview.requestLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first because setupViews uses the fields it fills.
        bindViews();
        setupViews();
    }
}
