/*
 * Spans translation text through TextMessage.buildSpanned, adding the icon prefix only when the
 * message lacks the AUDIO flag.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.help_classes.smiles.TextTransform;

class TextSmileCallback extends TextTransform {
    final TextMessage message;

    TextSmileCallback(TextMessage textMessage) {
        message = textMessage;
    }

    @Override
    public CharSequence transform(String str) {
        return TextMessage.buildSpanned(str, !message.hasAudioFlag());
    }
}
