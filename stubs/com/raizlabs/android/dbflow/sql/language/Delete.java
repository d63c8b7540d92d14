// Stand-in for DBFlow 2.x's Delete, which no registry serves: Delete.table(Class) removes every
// row of a model's table (the table itself stays).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

public class Delete {

    public static void table(Class<?> table) {
        FlowManager.getDatabaseForTable(table).getWritableDatabase()
                .delete(FlowManager.getModelAdapter(table).getTableName(), null, null);
    }
}
