/*
 * Upper-cases a string with the default locale, mapping null to an empty string.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.help_classes.Converter;

final class UpperCaseConverter implements Converter<String, String> {
    @Override
    public String convert(String input) {
        if (input == null)
            return "";
        return input.toUpperCase();
    }
}
