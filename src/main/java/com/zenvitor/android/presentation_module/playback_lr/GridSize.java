/*
 * Immutable pair of rows and columns, with shared constants for the supported grids. fromLayout
 * picks one from an item count, and area returns rows times columns.
 */
package com.zenvitor.android.presentation_module.playback_lr;

public class GridSize {
    public static final GridSize ONE_BY_TWO = new GridSize(1, 2);
    public static final GridSize TWO_BY_ONE = new GridSize(2, 1);
    public static final GridSize TWO_BY_TWO = new GridSize(2, 2);
    public static final GridSize TWO_BY_THREE = new GridSize(2, 3);
    public static final GridSize THREE_BY_TWO = new GridSize(3, 2);
    public static final GridSize TWO_BY_FOUR = new GridSize(2, 4);
    public static final GridSize FOUR_BY_TWO = new GridSize(4, 2);
    public static final GridSize THREE_BY_THREE = new GridSize(3, 3);

    private final int rows;
    private final int columns;

    public GridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * For counts 2, 6 and 8, a columns value of 1 picks ONE_BY_TWO, TWO_BY_THREE or TWO_BY_FOUR,
     * and any other value picks the transposed grid; for example, fromLayout(6, 1) gives 2 rows
     * and 3 columns. Counts 4 and 9 ignore columns, and every other count returns null.
     */
    public static GridSize fromLayout(int count, int columns) {
        switch (count) {
            case 2:
                return columns == 1 ? ONE_BY_TWO : TWO_BY_ONE;
            case 4:
                return TWO_BY_TWO;
            case 6:
                return columns == 1 ? TWO_BY_THREE : THREE_BY_TWO;
            case 8:
                return columns == 1 ? TWO_BY_FOUR : FOUR_BY_TWO;
            case 9:
                return THREE_BY_THREE;
        }
        return null;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public GridSize copy() {
        return new GridSize(getRows(), getColumns());
    }

    @Override
    public Object clone() {
        return copy();
    }

    public int area() {
        return rows * columns;
    }
}
