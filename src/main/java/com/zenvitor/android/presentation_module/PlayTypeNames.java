/*
 * Lazily created holder for the four request type strings that PlayQueuePresenter passes to
 * PlayRequest; callers use only the static getters.
 */
package com.zenvitor.android.presentation_module;

public class PlayTypeNames {

    /**
     * Created on the first getter call and reused after that.
     */
    private static PlayTypeNames instance;
    private final String lrPlaybackType = "lrplayback";
    private final String intermediateType = "intermediate";
    private final String gamePlaybackType = "gameplayback";
    private final String gameQuizType = "gameplaybackquiz";

    private PlayTypeNames() { }

    public static String getLrPlayback() {
        return getInstance().lrPlaybackType;
    }

    public static String getIntermediate() {
        return getInstance().intermediateType;
    }

    public static String getGamePlayback() {
        return getInstance().gamePlaybackType;
    }
    public static String getGamePlaybackQuiz() {
        return getInstance().gameQuizType;
    }

    private static PlayTypeNames getInstance() {
        if (instance == null)
            instance = new PlayTypeNames();
        return instance;
    }
}
