/*
 * Named single-bit values for a BitFlags set; each constant is a distinct power of two, so any of
 * them can be combined without overlap.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.help_classes.BitFlags;

public class PalFlags extends BitFlags<PalFlags> {
    public static final PalFlags NONE = new PalFlags(0);
    public static final PalFlags FLAG_1 = new PalFlags(1);
    public static final PalFlags FLAG_2 = new PalFlags(2);
    public static final PalFlags FLAG_4 = new PalFlags(4);
    public static final PalFlags FLAG_8 = new PalFlags(8);
    public static final PalFlags FLAG_16 = new PalFlags(16);

    public PalFlags(int flags) {
        super(flags);
    }
}
