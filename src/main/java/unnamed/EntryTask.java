package unnamed;

import com.google.firebase.events.Event;

import java.util.Map;

// Passes a map entry and the event for its handler on to the event bus when run
public final class EntryTask implements Runnable {

    public final Map.Entry entry;
    public final Event event;

    public EntryTask(final Map.Entry entry, final Event event) {
        this.entry = entry;
        this.event = event;
    }

    /**
     * Typed as Runnable so any executor or handler can run it.
     */
    public static Runnable create(final Map.Entry entry, final Event event) {
        return new EntryTask(entry, event);
    }

    @Override
    public void run() {
        // Runs on whichever thread executes the task, not the creator's.
        EventBus.notifySubscriber(entry, event);
    }
}
