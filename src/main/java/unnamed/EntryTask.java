package unnamed;

import com.google.firebase.events.Event;

import java.util.Map;

// Passes a map entry and its listener on to the event bus when run
public final class EntryTask implements Runnable {

    public final Map.Entry entry;
    public final Event listener;

    public EntryTask(final Map.Entry entry, final Event listener) {
        this.entry = entry;
        this.listener = listener;
    }

    /**
     * Typed as Runnable so any executor or handler can run it.
     */
    public static Runnable create(final Map.Entry entry, final Event listener) {
        return new EntryTask(entry, listener);
    }

    @Override
    public void run() {
        // Runs on whichever thread executes the task, not the creator's.
        EventBus.notifySubscriber(entry, listener);
    }
}
