// Stand-in for the obfuscated word helper (commons-lang3 text.WordUtils) that the code calls as
// b.a.a.c.a.a_2: only the member it calls (help_classes/StringUtils.transformSecondary), handing on to
// org.apache.commons.lang3.text.WordUtils.
package b.a.a.c.a;

import org.apache.commons.lang3.text.WordUtils;

public class a_2 {

    /** Upper-cases the first character of every whitespace-separated word. */
    public static String a(String text) {
        return WordUtils.capitalize(text);
    }
}
