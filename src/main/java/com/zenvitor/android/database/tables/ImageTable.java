package com.zenvitor.android.database.tables;

/**
 * Item table definition with one extra image column, at index 17, which FoldersDao reads through
 * readFolder.
 */
class ImageTable extends ItemTableDefinition {
    public ColumnDefinition imageColumn =   new ColumnDefinition("image", 17);

    private ImageTable(String tableName) {
        super(tableName);
    }

    static ImageTable create(String tableName) {
        ImageTable table = new ImageTable(tableName);
        initialize(table);
        return table;
    }
}
