/*
 * Turns a ComponentContainer into a value of type T.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface Converter<T> {
    @KeepForSdk
    T convert(ComponentContainer componentContainer);
}
