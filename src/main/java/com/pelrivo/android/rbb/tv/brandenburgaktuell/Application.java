/*
 * Supplies the app-specific parts that the shared base Application calls during startup: library
 * loading, the resource helper, and the injector that the base class runs once a push URL is
 * configured.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import unnamed.AppResourceHelper;
import unnamed.DependencyInjector;
import unnamed.LibraryLoader;
import unnamed.PushPreferences;
import unnamed.ResourceHelper;

public class Application extends com.pelrivo.android.rbb.tv.library.Application {

    @Override
    public void initInjector() {
        DependencyInjector.inject(this, new PushPreferences());
    }

    @Override
    public ResourceHelper createResourceHelper() {
        return new AppResourceHelper();
    }

    @Override
    public void initLibraries() {
        LibraryLoader.load(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
