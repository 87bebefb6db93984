package com.zenvitor.android.servers.messages;

public class PermissionFlags {
	public static int FLAG_0 = 0;
	public static int FLAG_1 = 0x1;
	public static int FLAG_2 = 0x2;
	public static int FLAG_4 = 0x4;
	public static int FLAG_8 = 0x8;
	public static int FLAG_16 = 0x10;
	public static int FLAG_32 = 0x20;
	public static int FLAG_64 = 0x40;
	public static int FLAG_128 = 0x80;
	public static int FLAG_256 = 0x100;
	public static int FLAG_512 = 0x200;
	public static int FLAG_1024 = 0x400;
	public static int FLAG_2048 = 0x800;
	public static int FLAG_4096 = 0x1000;
	public static int FLAG_8192 = 0x2000;
	public static int FLAG_16384 = 0x4000;
	public static int FLAG_32768 = 0x8000;
	
	/**
	 * Combined masks, e.g. FLAG_16_1 is 0x10 | 0x1 = 0x11 = 17.
	 */
	public static int FLAG_16_1 = FLAG_16 | FLAG_1;
	public static int FLAG_1_2 = FLAG_1 | FLAG_2;
	public static int FLAG_16_1_2  = FLAG_16 | FLAG_1 | FLAG_2;
	public static int FLAG_16_1_4096 = FLAG_16 | FLAG_1 | FLAG_4096;
	public static int FLAG_16_1_2_4096 = FLAG_16 | FLAG_1 | FLAG_2 | FLAG_4096;
	public static int FLAG_16_1_8 = FLAG_16 | FLAG_1 | FLAG_8;
	
	public final int flags;
	
	public PermissionFlags(int flags) {
		this.flags = flags;
	}
	
	/**
	 * True when every requested bit is set; hasAll(0) is always true.
	 */
	public boolean hasAll(int flags) {
		return (this.flags & flags) == flags;
	}
	
	/**
	 * True when no bit of this.flags lies outside the argument; flags 0x3 with argument 0x1 gives
	 * false.
	 */
	public boolean hasOnly(int flags) {
		return (this.flags & flags) == this.flags;
	}
}
