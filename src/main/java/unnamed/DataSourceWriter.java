package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Writes the items of a data key to its data source and deletes them from it.
 */
public interface DataSourceWriter<S extends DataSource2, T extends DataObject> {

    /**
     * @return the number of rows written
     */
    long write(S dataSource, DataConfig.DataConfigEntry entry, List<T> items);

    /**
     * @return the number of rows deleted
     */
    long delete(S dataSource, DataConfig.DataConfigEntry entry, Map<String, String> params);
}
