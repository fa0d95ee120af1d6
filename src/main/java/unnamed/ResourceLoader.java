/*
 * Loads the data for a config entry with extra params and a force flag, then reports the bytes or
 * an error to the Callback.
 */
package unnamed;

import java.util.Map;

import unnamed.DataConfig.DataConfigEntry;

public interface ResourceLoader {

    public static interface Callback {
        void onData(DataConfigEntry config, byte[] data);

        void onError(DataConfigEntry config);
    }

    void load(Callback callback, DataConfigEntry config, Map<String, String> params, boolean force);

}
