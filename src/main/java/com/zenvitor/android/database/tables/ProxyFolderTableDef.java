/*
 * Declares the nine TProxyFolder columns beyond the inherited idColumn, each with a name and a
 * fixed index. The DAO's cursor reads and the insert statement's binds both use these indices
 * directly.
 */
package com.zenvitor.android.database.tables;

class ProxyFolderTableDef extends TableDefinition{
    public ColumnDefinition parentId = new ColumnDefinition("parent_id", 1);
    public ColumnDefinition sortKey = new ColumnDefinition("sort_key", 2);
    public ColumnDefinition type = new ColumnDefinition("type", 3);
    public ColumnDefinition state = new ColumnDefinition("state", 4);
    public ColumnDefinition name = new ColumnDefinition("name", 5);
    public ColumnDefinition image = new ColumnDefinition("image", 6);
    public ColumnDefinition productId = new ColumnDefinition("product_id", 7);
    public ColumnDefinition objectId = new ColumnDefinition("object_id", 8);
    public ColumnDefinition statFlag = new ColumnDefinition("stat_flag", 9);

    private ProxyFolderTableDef(String tableName) {
        super(tableName);
    }
	
	/**
	 * Instances come only from create. initialize runs after the constructor, by which time the
	 * column fields above are set.
	 */
	static ProxyFolderTableDef create(String tableName) {
        ProxyFolderTableDef def = new ProxyFolderTableDef(tableName);
        TableDefinition.initialize(def);
		return def;
	}
}
