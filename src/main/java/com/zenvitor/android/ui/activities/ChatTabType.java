/*
 * Lists the three tab kinds of the chat navigation screen.
 */
package com.zenvitor.android.ui.activities;

public enum ChatTabType {
    FREE_CHATS,
    FIND_PALS,
    GROUP_PALS,
}
