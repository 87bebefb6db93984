/*
 * Holds one quiz question in a game: its text, choices, explanation, timing pairs, scoring values,
 * behavior switches, layout and image, plus the frame pages it shows. Most members are plain set
 * and get pairs that do no checking. The quiz reports its source as GAME_QUIZ. The media and
 * answer flag sets are kept as int masks built by SplitMode.toMask.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.util.Pair;

import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.model.RelativePosition;
import com.zenvitor.android.model.Timing;
import com.zenvitor.android.model.SplitMode;
import com.zenvitor.android.settings.PlaybackMode;
import com.zenvitor.android.presentation_module.common.PlayPage;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class QuizItem extends PlayPage {
    private boolean finished;
    private boolean skippable;
    private boolean allowRetry;
    private boolean showCorrect;
    private int timeLimit;
    private int difficulty;
    private int bonus;
    private int penalty;
    private boolean randomized;
    private String question;

    private String explanation;
    private RelativePosition layout;
    private PlaybackMode image;
    private int mediaFlags;
    /**
     * Starts as an empty list. setItems replaces the reference, so passing null there makes
     * getItems return null.
     */
    private List<FramePage> items = new ArrayList<FramePage>();
    private String[] choices;
    private int answerFlags;
    private List<Pair<Timing, String>> pairs;
    /**
     * Fixed at construction, unlike index, item and option, which stay public and writable.
     */
    public final int quizType;
    public FramePage item;
    public int index;
    public QuizOption option;

    public QuizItem(int quizType, int index) {
        super();
        this.quizType = quizType;
        this.index = index;
    }

    public void setLayout(RelativePosition value) {
        layout = value;
    }

    public void setImage(PlaybackMode value) {
        image = value;
    }

    public void setMediaFlags(EnumSet<SplitMode> value) {
        // Only the mask is kept, not the EnumSet passed in, so later changes to that set have no
        // effect here.
        mediaFlags = SplitMode.toMask(value);
    }

    public void setItems(List<FramePage> items) {
        // Keeps the caller's list itself, so changes made to it afterwards show through getItems.
        this.items = items;
    }

    public void setChoices(String[] choices) {
        // Keeps the array itself; getChoices hands back that same array.
        this.choices = choices;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswerFlags(EnumSet<SplitMode> value) {
        // Same conversion as setMediaFlags, but kept in its own separate mask.
        answerFlags = SplitMode.toMask(value);
    }

    public void setPairs(List<Pair<Timing, String>> pairs) {
        // Keeps the caller's list itself, so changes made to it afterwards show through getPairs.
        this.pairs = pairs;
    }

    public void setAllowRetry(boolean allowRetry) {
        this.allowRetry = allowRetry;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setShowCorrect(boolean showCorrect) {
        this.showCorrect = showCorrect;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    @Override
    public ExerciseType getSourceInfo() {
        return ExerciseType.GAME_QUIZ;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setRandomized(boolean randomized) {
        this.randomized = randomized;
    }

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    public List<FramePage> getItems() {
        return items;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public boolean isAllowRetry() {
        return allowRetry;
    }

    public boolean isShowCorrect() {
        return showCorrect;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getQuestion() {
        return question;
    }

    public String[] getChoices() {
        return choices;
    }

    public List<Pair<Timing, String>> getPairs() {
        return pairs;
    }

    public String getExplanation() {
        return explanation;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public int getBonus() {
        return bonus;
    }

    public RelativePosition getLayout() {
        return layout;
    }

    public PlaybackMode getImage() {
        return image;
    }

    public boolean isRandomized() {
        return randomized;
    }
}
