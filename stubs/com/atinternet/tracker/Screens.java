// Stand-in for the AT Internet tracker SDK (analytics, not served): it records the hits it is given.
package com.atinternet.tracker;

import java.util.ArrayList;
import java.util.List;

public class Screens {

    private final List<Screen> pending = new ArrayList<>();

    public synchronized Screen add(String name, String chapter) {
        Screen screen = new Screen(name, chapter);
        pending.add(screen);
        return screen;
    }

    synchronized List<Screen> take() {
        List<Screen> taken = new ArrayList<>(pending);
        pending.clear();
        return taken;
    }
}
