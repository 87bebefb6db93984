package com.zenvitor.android.model;

public class DensityUtil {

    /**
     * @param size текущий размер
     * @return новый размер
     */
    public static int scaleSize(int size){
        // Divides by 0.7, drops the fraction and adds one, so 10 gives 15.
        return (int)(size / 0.7f ) + 1;
    }
}
