/*
 * Mutable holder for one boolean flag, marked to be kept for SDK use.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class SdkFlag {
    @KeepForSdk
    public boolean enabled ;
}
