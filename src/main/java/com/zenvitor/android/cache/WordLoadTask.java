/*
 * Runs WordDao.loadWord for one ref on a background thread and converts the word there with the
 * given converter. The converted value then goes to the callback on the UI thread.
 */
package com.zenvitor.android.cache;

import android.os.AsyncTask;

import com.zenvitor.android.chat.Converter;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.Callback;
import com.zenvitor.android.lessons.LessonView;

class WordLoadTask<V> extends AsyncTask<String, Void, V> {

    WordLoadTask(WordDao dao, Converter<LessonView, V> callback, Callback<V> listener) {
        this.dao = dao;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    protected V doInBackground(String ... params ) {
        return loadWord( params);
    }

    @Override
    protected void onPostExecute(V result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.accept(result);
        }
    }

    final WordDao dao;
    final Converter<LessonView, V> callback;
    final Callback<V> listener;

    protected V loadWord(String ... params) {
        String ref = params[0];
        LessonView lesson = null;
        try {
            // Passing false means a word fetched from the server is also stored locally.
            lesson = dao.loadWord(ref, false);
        } catch (Exception ex) {
            AppLog.log(ex);
        }
        // Any failure leaves lesson null, and the converter is still called, so it must accept
        // null.
        return callback.convert(lesson);
    }
}
