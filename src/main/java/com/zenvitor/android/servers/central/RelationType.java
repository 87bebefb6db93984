package com.zenvitor.android.servers.central;

import com.zenvitor.android.help_classes.BitFlags;

/**
 * Each constant is a power of two and takes one bit. The constructor accepts any int, so 9 carries
 * both BIT_1 and BIT_8. NONE is 0 and carries no bits.
 */
public class RelationType extends BitFlags<RelationType> {
    public static final RelationType NONE = new RelationType(0);
    public static final RelationType BIT_1 = new RelationType(1);
    public static final RelationType BIT_2 = new RelationType(2);
    public static final RelationType BIT_4 = new RelationType(4);
    public static final RelationType BIT_8 = new RelationType(8);
    public static final RelationType BIT_16 = new RelationType(16);
    public static final RelationType BIT_32 = new RelationType(32);
    public static final RelationType BIT_64 = new RelationType(64);
    public static final RelationType BIT_128 = new RelationType(128);
    public static final RelationType BIT_256 = new RelationType(256);
    public static final RelationType BIT_512 = new RelationType(512);
    public static final RelationType BIT_1024 = new RelationType(1024);

    /**
     * Account kinds, sent as the "accountType" of a login and as the type of a pals search:
     * Facebook is BIT_1, Google BIT_2; a Google account is known by its e-mail, so EMAIL is the
     * same kind.
     */
    public static final RelationType FB = BIT_1;
    public static final RelationType GOOGLE = BIT_2;
    public static final RelationType EMAIL = BIT_2;

    public RelationType(int flags) {
        super(flags);
    }
}
