package com.zenvitor.android.presentation_module.common;

/**
 * Фиксирует информацию о  том, какая сейчас отображается страница
 */
public class PageProgress {
    /**
     * Total page count and the zero-based index of the current page.
     */
    private int total;									//Общее количество страниц
    private int index;								    //Номер текущей страницы

    public PageProgress(int total, int index) {
        this.total = total;
        this.index = index;
    }

    /**
     * Uses range checks, so an index past either end still counts as first or last. With total 0
     * and index 0 both are true.
     */
    public boolean isFirst() {
        return index <= 0;
    }

    public boolean isLast() {
        return index >= total - 1;
    }
}
