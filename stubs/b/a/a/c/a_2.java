// Stand-in for the obfuscated string helper (commons-lang3 StringUtils) that the code calls as
// b.a.a.c.a_2: only the member it calls (help_classes/StringUtils.transformPrimary), handing on to
// org.apache.commons.lang3.StringUtils.
package b.a.a.c;

import org.apache.commons.lang3.StringUtils;

public class a_2 {

    /** Upper-cases the first character and leaves the rest as it is. */
    public static String a(String text) {
        return StringUtils.capitalize(text);
    }
}
