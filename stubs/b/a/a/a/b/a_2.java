// Stand-in for the obfuscated digest helper (commons-codec digest.DigestUtils) that the code calls as
// b.a.a.a.b.a_2: only the member it calls (EncodedFile), handing on to
// org.apache.commons.codec.digest.DigestUtils.
package b.a.a.a.b;

import org.apache.commons.codec.digest.DigestUtils;

public class a_2 {

    /** MD5 digest of the text's UTF-8 bytes. */
    public static byte[] b(String text) {
        return DigestUtils.md5(text);
    }
}
