/*
 * Do-nothing observer behind ChatObserver.EMPTY; inherits every empty callback.
 */
package com.zenvitor.android.servers.messages;

final class NullChatObserver extends ChatObserver {
}
