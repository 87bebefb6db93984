// Stand-in for the obfuscated file-name helper (commons-io FilenameUtils) that the code calls as
// b.a.a.b.c: only the members it calls, each handing on to org.apache.commons.io.FilenameUtils.
package b.a.a.b;

import org.apache.commons.io.FilenameUtils;

public class c {

    /** Joins a base path and a name (FontCache, StoragePaths, FontResolver, RegistrationPage2Fragment). */
    public static String a(String basePath, String fileName) {
        return FilenameUtils.concat(basePath, fileName);
    }

    /** The name after the last separator (cache file names from paths and links). */
    public static String e(String path) {
        return FilenameUtils.getName(path);
    }

    /** The name after the last separator, without its extension (LocalImageFile's "_local.jpg" name). */
    public static String f(String path) {
        return FilenameUtils.getBaseName(path);
    }

    /** The name without its extension (BitmapUtils, ImagePicker). */
    public static String h(String fileName) {
        return FilenameUtils.removeExtension(fileName);
    }
}
