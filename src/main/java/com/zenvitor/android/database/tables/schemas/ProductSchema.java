/*
 * Defines a product table with ten columns, from product_id numbered 1 to data numbered 10, each a
 * public ColumnDefinition field. create delegates to createWithFlags with flags 0, and
 * createWithFlags constructs the schema and only then calls the inherited initialize.
 */
package com.zenvitor.android.database.tables.schemas;

import com.zenvitor.android.database.tables.ColumnDefinition;
import com.zenvitor.android.database.tables.TableDefinition;

public class ProductSchema extends TableDefinition {

	/**
	 * These initializers run after the super constructor, so initialize, called from
	 * createWithFlags, is the first step that can see them set.
	 */
	public ColumnDefinition productId		= new ColumnDefinition("product_id", 1);
	public ColumnDefinition title			= new ColumnDefinition("title", 2);
	public ColumnDefinition description	= new ColumnDefinition("description", 3);
	public ColumnDefinition image			= new ColumnDefinition("image", 4);
	public ColumnDefinition location		= new ColumnDefinition("location", 5);
	public ColumnDefinition version		= new ColumnDefinition("version", 6);
	public ColumnDefinition state			= new ColumnDefinition("state", 7);
	public ColumnDefinition type			= new ColumnDefinition("type", 8);
	public ColumnDefinition size			= new ColumnDefinition("size", 9);
	public ColumnDefinition data			= new ColumnDefinition("data", 10);

	public ProductSchema(String tableName, String tableAlias) {
		super(tableName, tableAlias);
	}
	
	public static ProductSchema create(String tableName, String tableAlias){
		return createWithFlags(tableName, tableAlias, 0);
	}
	
	public static ProductSchema createWithFlags(String tableName, String tableAlias, int definitionFlags){
		ProductSchema schema = new ProductSchema(tableName, tableAlias);
		initialize(schema, definitionFlags);
		return schema;
	}
}
