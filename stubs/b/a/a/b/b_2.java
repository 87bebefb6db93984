// Stand-in for the obfuscated file helper (commons-io FileUtils) that the code calls as b.a.a.b.b_2:
// only the members it calls, each handing on to org.apache.commons.io.FileUtils.
package b.a.a.b;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class b_2 {

    /** Deletes a file or a whole folder; throws when it can't (TaskRemover, UserDatabaseMigration). */
    public static void a(File file) throws IOException {
        FileUtils.forceDelete(file);
    }

    /** Copies a file (PhrasePayload: the downloaded temporary file to its place). */
    public static void a(File source, File destination) throws IOException {
        FileUtils.copyFile(source, destination);
    }

    /** Moves a file or folder into a folder, creating the folder when asked (UserDatabaseMigration). */
    public static void b(File source, File destinationDir, boolean createDestinationDir) throws IOException {
        FileUtils.moveToDirectory(source, destinationDir, createDestinationDir);
    }

    /** Deletes a file or folder without throwing (PhrasePayload's temporary file). */
    public static boolean d(File file) {
        return FileUtils.deleteQuietly(file);
    }
}
