/*
 * Returns the row unchanged for DataObject.class. Any other class is built by calling its public
 * constructor that takes a DataObject. A class without such a constructor, or one whose
 * constructor fails, ends in an IllegalArgumentException that wraps the cause.
 */
package unnamed;

import java.lang.reflect.Constructor;

/**
 * Maps a plain data row to the data object class a reader asks for.
 */
public final class DataMapper {

    /**
     * DataObject.class gets the row itself; any other class is built with its (DataObject)
     * constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T> T map(Class<T> clazz, DataObject dataObject) {
        if (clazz == DataObject.class) {
            return (T) dataObject;
        }
        try {
            Constructor<T> ctor = clazz.getConstructor(DataObject.class);
            return ctor.newInstance(dataObject);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't map data to " + clazz.getName(), e);
        }
    }
}
