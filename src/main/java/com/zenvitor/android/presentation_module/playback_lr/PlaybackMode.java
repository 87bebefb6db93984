/*
 * Playback kinds: none, regular, game, or quiz-style game.
 */
package com.zenvitor.android.presentation_module.playback_lr;

public enum PlaybackMode {
    NONE, REGULAR, GAME, GAME_QUIZ
}
