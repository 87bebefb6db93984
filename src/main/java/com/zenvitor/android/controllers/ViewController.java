/*
 * Controller that owns a view, binds to an Indexed item at a level, and has a parent.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.chat.Indexed;

public interface ViewController {
    View getView();
    void bind(Indexed item, int level);
    ViewController getParentController();
}
