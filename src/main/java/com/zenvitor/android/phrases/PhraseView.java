/*
 * View that shows lesson data and a loading state and hears play state.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.lessons.LessonInfo;

public interface PhraseView extends PlayStateListener
{
    void setPhraseData(LessonInfo phraseData);
    void showLoading();
    void hideLoading();
}
