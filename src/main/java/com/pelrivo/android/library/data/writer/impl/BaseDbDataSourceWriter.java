/*
 * Writes update results into a DbDataSource table named after the config entry. Deletes pass the
 * filter map to deleteRows unchanged, and writes replace one row per item.
 */
package com.pelrivo.android.library.data.writer.impl;

import com.pelrivo.android.library.data.source.impl.DbDataSource;

import java.util.List;
import java.util.Map;

import unnamed.DataConfig;
import unnamed.DataObject;
import unnamed.DataSourceWriter;

public class BaseDbDataSourceWriter implements DataSourceWriter<DbDataSource, DataObject> {

    @Override
    public long delete(DbDataSource dbDs, DataConfig.DataConfigEntry entry, Map<String, String> updateParams) {
        return dbDs.deleteRows(entry.getName(), updateParams);
    }

    @Override
    public long write(DbDataSource dbDs, DataConfig.DataConfigEntry entry, List<DataObject> items) {
        int rowsUpdated = 0;
        for (DataObject item : items) {
            // Each item is replaced separately, and the returned counts are summed into the
            // result.
            rowsUpdated += dbDs.replaceRow(entry.getName(), item.toMap());
        }
        return rowsUpdated;
    }
}
