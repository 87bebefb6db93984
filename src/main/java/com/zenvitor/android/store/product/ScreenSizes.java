/*
 * Maps a device type to a one-bit flag value: PHONE gives 16, PHONE_HD 32, TABLET 64 and TABLET_HD
 * 128. Any other type returns -1.
 */
package com.zenvitor.android.store.product;

import com.zenvitor.android.model.DeviceType;

public class ScreenSizes {

    public static int getScreenDpi(DeviceType type)
    {
        int ret = -1;
        // Bits 8-5 - размер экрана
        switch (type) {
            case PHONE:
                ret = 1 << 4;
                break;
            case PHONE_HD:
                ret = 1 << 5;
                break;
            case TABLET:
                ret = 1 << 6;
                break;
            case TABLET_HD:
                ret = 1 << 7;
                break;
        }
        return ret;
    }
}
