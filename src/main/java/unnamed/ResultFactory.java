/*
 * Builds a metadata store of type T from one config entry and raw bytes.
 */
package unnamed;

public interface ResultFactory<T extends MetadataStore<U>, U extends DataObject> {
    T create(DataConfig.DataConfigEntry entry, byte[] data);
}
