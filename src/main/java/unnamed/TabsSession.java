/*
 * Holds the two values a Custom Tabs session needs, the service binder to call and the component
 * name of that service, both set once.
 */
package unnamed;

import android.content.ComponentName;
import android.support.customtabs.ICustomTabsService;

/**
 * A connection to a Custom Tabs service: the service's binder interface and the component it runs in.
 */
public abstract class TabsSession {
    public final ICustomTabsService service;
    public final ComponentName componentName;

    public TabsSession(ICustomTabsService service, ComponentName componentName) {
        this.service = service;
        this.componentName = componentName;
    }
}
