/*
 * Text replacer that hands each text to the shared SmileyCatalog to normalize its smiley codes.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.help_classes.smiles.SmileyCatalog;
import com.zenvitor.android.help_classes.smiles.TextReplacer;

final class SmileTextParser implements TextReplacer {
    SmileTextParser() {
    }

    @Override
    public String replace(String text) {
        return SmileyCatalog.INSTANCE.normalizeCode(text);
    }
}
