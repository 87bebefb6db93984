/*
 * Callback type that receives a list of WordAudioItem objects and adds no methods of its own.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.model.Callback;

import java.util.List;

public interface LessonListSource extends Callback<List<WordAudioItem>>
{
}
