package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class TabsServiceConnection implements ServiceConnection {

    public abstract void onCustomTabsServiceConnected(ComponentName name, TabsSession session);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        onCustomTabsServiceConnected(name,
                new TabsSession(ServiceStubs.ServiceStub.asInterface(service), name) {
                });
    }
}
