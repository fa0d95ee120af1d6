/*
 * One method that takes the config entry, the request parameters and a force flag.
 */
package unnamed;

import java.util.Map;

/**
 * Brings the data of one config entry up to date from its update URL.
 */
public interface UpdateStrategy {

    void update(DataConfig.DataConfigEntry entry, Map<String, String> params, boolean force);
}
