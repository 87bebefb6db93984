package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.help_classes.FontUtils;
import com.zenvitor.android.presentation_module.common.PlayPage;
import com.zenvitor.android.presentation_module.common.PresentationTextView;
import com.zenvitor.android.presentation_module.common.TextStyle;

/**
 * Shows a title filling the screen or, for WORD_WITH_WORD frames, a title above a second word.
 */
public class WordFrameView extends FrameView
{
    protected PresentationTextView primaryText;
    protected PresentationTextView secondaryText;

    public WordFrameView(Context context)
    {
        super(context);
        LayoutInflater.from(getContext())
				.inflate(R.layout.control_frameword, this);

        primaryText = (PresentationTextView) findViewById(R.id.txt_frameWord);
		primaryText.attachTo(this);
		
        secondaryText = (PresentationTextView)findViewById(R.id.txt_frameWord2);
    }

    private void bindText(PlayPage playpage)
    {
        // Layout runs first, because it picks the one-text or two-text layout from the frame type.
        layoutTextViews();
        // The title comes from the argument, but the colors come from the frame field.
        primaryText.setText(playpage.getTitle());
        primaryText.setTextColor(((FramePage) frame).getColor());
        if (frame.getSourceInfo() == ExerciseType.WORD_WITH_WORD)
        {
            WordWithWordFrame wordwithwordframe = (WordWithWordFrame)frame;
            secondaryText.setText(wordwithwordframe.word);
            secondaryText.setTextColor(wordwithwordframe.startOffset2);
        }
    }

    private void layoutTextViews()
    {
        final int screenHeight = DeviceInfo.getScreenHeight();
        final int screenWidth = DeviceInfo.getScreenWidth();

        if (frame != null && frame.getSourceInfo() == ExerciseType.WORD_WITH_WORD)
        {
            // Primary text takes the top part; e.g. height 1000 with SCALE 0.3 gives 700 above and
            // 300 for the second word.
            final int primaryHeight = (int)(screenHeight - screenHeight * SCALE);
            primaryText.setX(0);
            primaryText.setY(0);
            primaryText.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, primaryHeight));
            primaryText.clearSplits();

            secondaryText.setX(0);
            secondaryText.setY(primaryHeight);
            secondaryText.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight - primaryHeight));
            secondaryText.setVisibility(VISIBLE);
            secondaryText.clearSplits();
        } else
        {
            primaryText.setX(0);
            primaryText.setY(0);
            primaryText.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
            primaryText.clearSplits();
            // INVISIBLE rather than GONE, so the second view keeps its place in the layout.
            secondaryText.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onProgress(int progress)
    {
        // Zero or negative progress starts no animation.
        if (progress > 0)
        {
            primaryText.startWordAnimation(progress);
        }
    }

    @Override
    public void applyConfiguration(Configuration config)
    {
        layoutTextViews();
    }

    protected void applyTextAttributes(PresentationTextView textview)
    {
        // Requires a WORD_WITH_WORD frame; any other frame fails this cast.
        WordWithWordFrame wordwithwordframe = (WordWithWordFrame)frame;
        TextStyle textstyle = new TextStyle(wordwithwordframe.word, wordwithwordframe.startOffset2, wordwithwordframe.endOffset2,
                wordwithwordframe.length, wordwithwordframe.text, wordwithwordframe.getTypeFlags(), wordwithwordframe.getStartIndex(),
                FontUtils.pointsToPixels(wordwithwordframe.getVolume()), wordwithwordframe.getProvider(), wordwithwordframe.isDoubleSpace(),
                wordwithwordframe.isFlagged());
        // The second word is shown without animation.
        textstyle.setAnimated(false);
        textview.setTextAttributes(textstyle);
    }

    @Override
    public boolean bindContent()
    {
        // Binds from getFrame(), while loadPath binds from the frame field.
        bindText(getFrame());
        return true;
    }

    @Override
    public void pause()
    {
        super.pause();
    }

	@Override
	public ExerciseType getFrameType()
	{
		return ExerciseType.WORD;
	}

    @Override
    public void loadPath()
    {
        super.loadPath();

        if (frame != null)
        {
            bindText(frame);
            primaryText.setPointerSettings(overlay);
            primaryText.setHidePointer(isHidePointer());
            // Secondary attributes come after the primary style and only for WORD_WITH_WORD, which
            // matches the cast in applyTextAttributes.
            applyTextStyle(primaryText);
            if (frame.getSourceInfo() == ExerciseType.WORD_WITH_WORD)
                applyTextAttributes(secondaryText);
        }
    }
}
