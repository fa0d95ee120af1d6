package unnamed;

import com.google.firebase.events.EventHandler;

import java.util.concurrent.Executor;

/**
 * Registers handlers for events of a type, run on the given executor or on a default one.
 */
public interface Subscriber {
    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);

    <T> void subscribe(Class<T> type, EventHandler<? super T> handler);
}
