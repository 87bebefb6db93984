/*
 * Reuses frame views, keeping a separate list for each ExerciseType group. obtainView looks in the
 * type's list for a view whose isInUse is false and returns the first one it finds. If there is
 * none, it creates a view through createView and adds it to the list, except for VIDEO views.
 * createView and getPool share the same case list, so a new view always goes into the list of the
 * type it was built for.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;

import com.zenvitor.android.model.ExerciseType;

import java.util.ArrayList;

public class FrameViewPool {
    /**
     * These lists are raw ArrayLists. getPool returns them as ArrayList<FrameView> without a
     * check, so only FrameView objects may be put into them.
     */
    ArrayList defaultViews = new ArrayList();
    ArrayList wordSplitViews = new ArrayList();
    ArrayList videoViews = new ArrayList();
    ArrayList systemViews = new ArrayList();
    ArrayList pictureViews = new ArrayList();
    ArrayList gameViews = new ArrayList();
    ArrayList quizViews = new ArrayList();

    /**
     * Types not listed here get a WordFrameView.
     */
    private FrameView createView(ExerciseType type, Context context) {
        FrameView view;
        switch (type) {
            case VIDEO:
                view = new VideoFrameView(context);
                break;
            case WORD_SPLIT:
                view = new WordSplitFrameView(context);
                break;
            case PICTURE:
                view = new PictureFrame(context);
                break;
            case SYSTEM:
                view = new SystemFrame(context);
                break;
            case GAME:
                // GAME gets a QuizPlaybackFrame, and GAME_QUIZ gets a GameQuizFrameView.
                view = new QuizPlaybackFrame(context);
                break;
            case GAME_QUIZ:
                view = new GameQuizFrameView(context);
                break;
            default:
                view = new WordFrameView(context);
                break;
        }
        return view;
    }

    public FrameView obtainView(ExerciseType type, Context context) {
        FrameView buf = null;
        ArrayList<FrameView> pool = getPool(type);
        for (FrameView v : pool) {
            // Takes the first free view in list order. Views are never removed, so a list grows to
            // the largest number of its views in use at the same time.
            if (!v.isInUse()) {
                buf = v;
                break;
            }
        }
        if (buf == null) {
            // A new VIDEO view is built on every call, because it is never added to videoViews.
            buf = createView(type, context);
            // Video views are never reused
            if (type != ExerciseType.VIDEO)
                pool.add(buf);
        }
        return buf;
    }


    /**
     * Types with no case of their own, such as WORD and WORD_WITH_WORD, share defaultViews, which
     * matches the WordFrameView default in createView.
     */
    ArrayList<FrameView> getPool(ExerciseType type) {
        switch (type) {
            case VIDEO:
                return videoViews;
            case WORD_SPLIT:
                return wordSplitViews;
            case PICTURE:
                return pictureViews;
            case SYSTEM:
                return systemViews;
            case GAME:
                return gameViews;
            case GAME_QUIZ:
                return quizViews;
            default:
                return defaultViews;
        }
    }
}
