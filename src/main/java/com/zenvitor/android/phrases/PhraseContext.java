/*
 * Host contract for phrase screens: gives the phrase manager, the inherited media loader and the
 * locale, and adds or removes items at a file node with a callback.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.lessons.LessonListSource;
import com.zenvitor.android.servers.central.Callback;

public interface PhraseContext extends MediaProvider
{
    PhraseManager getPhraseManager();
    void addItem(String sourceLanguage, String exampleLanguage, FileNode currentNode, Callback callback);
    void updatePhrase(String data, LessonListSource source);
    String getLocale();
    void removeItem(String sourceLanguage, String exampleLanguage, FileNode currentNode, Callback callback);
}
