// Stand-in for the obfuscated hex helper (commons-codec binary.Hex) that the code calls as
// b.a.a.a.a.a_2: only the member it calls (EncodedFile, which turns speech text into a file name),
// handing on to org.apache.commons.codec.binary.Hex.
package b.a.a.a.a;

import org.apache.commons.codec.binary.Hex;

public class a_2 {

    /** Lower-case hex digits of the bytes. */
    public static char[] a(byte[] data) {
        return Hex.encodeHex(data);
    }
}
