/*
 * Wraps the bound Custom Tabs service binder in its interface and hands it, inside a TabsSession
 * with the component name, to the subclass callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.customtabs.ICustomTabsService;

public abstract class TabsServiceConnection implements ServiceConnection {

    public abstract void onCustomTabsServiceConnected(ComponentName name, TabsSession session);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        onCustomTabsServiceConnected(name,
                new TabsSession(ICustomTabsService.Stub.asInterface(service), name) {
                });
    }
}
