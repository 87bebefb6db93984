/*
 * Declares the TProxyGame columns beyond the inherited idColumn. Indices 1 to 9 match
 * ProxyFolderTableDef, and caption is added at index 10. The DAO and the insert statement read and
 * bind through these indices.
 */
package com.zenvitor.android.database.tables;

class ProxyGameTableDef extends TableDefinition{
    public ColumnDefinition parentId = new ColumnDefinition("parent_id", 1);
    public ColumnDefinition sortKey = new ColumnDefinition("sort_key", 2);
    public ColumnDefinition type = new ColumnDefinition("type", 3);
    public ColumnDefinition state = new ColumnDefinition("state", 4);
    public ColumnDefinition name = new ColumnDefinition("name", 5);
    public ColumnDefinition image = new ColumnDefinition("image", 6);
    public ColumnDefinition productId = new ColumnDefinition("product_id", 7);
    public ColumnDefinition objectId = new ColumnDefinition("object_id", 8);
    public ColumnDefinition statFlag = new ColumnDefinition("stat_flag", 9);
    /**
     * Named statFlagExtra in code but stored as the caption column, which readRow copies into
     * item.caption.
     */
    public ColumnDefinition statFlagExtra = new ColumnDefinition("caption", 10);

    private ProxyGameTableDef(String tableName) {
        super(tableName);
    }
	
	/**
	 * initialize runs after the constructor, once the column fields above are set.
	 */
	static ProxyGameTableDef create(String tableName) {
        ProxyGameTableDef def = new ProxyGameTableDef(tableName);
        TableDefinition.initialize(def);
		return def;
	}
}
