/*
 * Follows the same writer contract, but every call targets the fixed "data" table regardless of
 * the entry's name, and writes go through a single replaceRows call.
 */
package com.pelrivo.android.library.data.writer.impl;

import com.pelrivo.android.library.data.source.impl.DbDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DataConfig;
import unnamed.DataObject;
import unnamed.DataSourceWriter;

public class DataWriter implements DataSourceWriter<DbDataSource, DataObject> {

    @Override
    public long delete(DbDataSource dbDs, DataConfig.DataConfigEntry entry, Map<String, String> updateParams) {
        return dbDs.deleteRows("data", updateParams);
    }

    @Override
    public long write(DbDataSource dbDs, DataConfig.DataConfigEntry entry, List<DataObject> items) {
        int rowsUpdated = 0;

        // All items are turned into maps first so they reach the data source in one batch; an
        // empty list still makes one replaceRows call with no rows.
        List<Map<String, String>> rows = new ArrayList<>();
        for (DataObject item : items) {
            rows.add(item.toMap());
        }

        rowsUpdated += dbDs.replaceRows("data", rows);
        return rowsUpdated;
    }
}
