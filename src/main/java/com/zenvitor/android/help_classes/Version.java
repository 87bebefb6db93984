/*
 * Three-part version number parsed from a dotted string and ordered by major, then minor, then
 * patch.
 */
package com.zenvitor.android.help_classes;

public class Version {
    private final int major, minor, patch;

    public Version(final int major, final int minor, final int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public static Version parse(String version) {
        int[] arr = splitNumbers(version);
        return new Version(arr[0], arr[1], arr[2]);
    }

    private static int[] splitNumbers(String version) {
        final String[] arrStr = version.split("\\.");
        int[] arr;
        // A string made only of dots splits into no parts and gives 0.0.0.
        if (arrStr.length == 0) {
            arr = new int[]{0, 0, 0};
        } else {
            arr = new int[3];
            for (int i = 0; i < 3; ++i) {
                if (i < arrStr.length) {
                    arr[i] = Integer.parseInt(arrStr[i]);
                } else {
                    arr[i] = 0;
                }
            }
        }
        return arr;
    }

    /**
     * Compare two versions.
     * @param to a different version
     * @return 1 if this version is newer than to, -1 if it is older, 0 if both are equal
     */
    public int compareTo(final Version to) {
        // Example: 1.4.0 against 1.3.9 differs first in minor, where 4 > 3, so the result is 1.
        return this.major != to.major ? (this.major >= to.major ? 1 : -1) :
            this.minor != to.minor ? (this.minor >= to.minor ? 1 : -1) :
                this.patch != to.patch ? (this.patch >= to.patch ? 1 : -1) : 0;
    }

    @Override
    public String toString() {
        return String.format("%s.%s.%s", major, minor, patch);
    }
}
