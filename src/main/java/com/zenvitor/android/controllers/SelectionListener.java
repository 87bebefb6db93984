/*
 * Single-method callback that is handed a LineRange through onSelected.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.LineRange;

public interface SelectionListener {
    public void onSelected(LineRange lines);
}
