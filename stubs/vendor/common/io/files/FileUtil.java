// Stand-in for the renamed file helper vendor.common.io.files.FileUtil that the code calls:
// only the member it calls (Authorizer), handing on to org.apache.commons.io.FileUtils.
package vendor.common.io.files;

import org.apache.commons.io.FileUtils;

import java.io.File;

public class FileUtil {

    /** Deletes a file or a whole folder; false when nothing was deleted. Never throws. */
    public static boolean delete(File file) {
        return FileUtils.deleteQuietly(file);
    }
}
