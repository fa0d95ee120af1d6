package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.firebase.inject.Provider;

import java.util.Set;

/**
 * Gives access to components, their providers and sets of them by type.
 **/
@KeepForSdk
public interface ComponentContainer {
    @KeepForSdk
    <T> T getComponent(Class<T> anInterface);

    @KeepForSdk
    <T> Provider<T> getProvider(Class<T> anInterface);

    /**
     * Set lookups return every T for the type, either directly or through a Provider.
     */
    @KeepForSdk
    <T> Provider<Set<T>> getSetProvider(Class<T> type);

    @KeepForSdk
    <T> Set<T> getSet(Class<T> type);
}
