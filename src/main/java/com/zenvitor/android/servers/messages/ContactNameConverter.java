/*
 * Turns a help entry into its locale upper-cased with the default locale, or into "" when the
 * entry or its locale is null.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.help_classes.Converter;
import com.zenvitor.android.help_classes.HelpEntry;

final class ContactNameConverter implements Converter<HelpEntry, String> {
    @Override
    public String convert(HelpEntry input) {
        if (input == null || input.getLocale() == null)
            return "";
        return input.getLocale().toUpperCase();
    }
}
