/*
 * Defines a three-column phrasebook table with the columns phrasebook, category and phrase,
 * numbered 1 to 3. createWithFlags builds the schema and then passes it to the inherited
 * initialize; create uses flags 0.
 */
package com.zenvitor.android.database.tables.schemas;

import com.zenvitor.android.database.tables.ColumnDefinition;
import com.zenvitor.android.database.tables.TableDefinition;

public class PhrasebookSchema extends TableDefinition {

    public final ColumnDefinition phrasebook;
    public final ColumnDefinition category;
    public final ColumnDefinition phrase;

    public PhrasebookSchema(String tableName, String tableAlias) {
        super(tableName, tableAlias);
        // The final columns are assigned only after super returns, so they are still null during
        // TableDefinition's constructor.
        phrasebook = new ColumnDefinition("phrasebook", 1);
        category = new ColumnDefinition("category", 2);
        phrase = new ColumnDefinition("phrase", 3);
    }

    public static PhrasebookSchema create(String tableName, String tableAlias) {
        return createWithFlags(tableName, tableAlias, 0);
    }

    public static PhrasebookSchema createWithFlags(String tableName, String tableAlias, int definitionFlags) {
        PhrasebookSchema schema = new PhrasebookSchema(tableName, tableAlias);
        initialize(schema, definitionFlags);
        return schema;
    }
}
