/*
 * Orders ColumnDefinition objects by ascending index, so sorting a table's columns puts _id first
 * and lines them up with select and placeholder positions.
 */
package com.zenvitor.android.database.tables;

import java.util.Comparator;

class ColumnIndexComparator implements Comparator {

	final TableDefinition table;
	
	ColumnIndexComparator(TableDefinition table){
		this.table = table;
	}
	
	public int compareColumns(ColumnDefinition c1, ColumnDefinition c2){
		return c1.index - c2.index;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareColumns((ColumnDefinition)lhs, (ColumnDefinition)rhs);
	}
}
