/*
 * Callbacks for a game's start and finish, a touched answer with its point, and the resulting
 * PresentationCommand.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.graphics.Point;

import com.zenvitor.android.model.HintType;
import com.zenvitor.android.model.PresentationCommand;

public interface GameListener {
    void onAnswerTouched(HintType answer, Point point);

    void onStart();

    void onFinish();

    void onGameResult(PresentationCommand command);
}
