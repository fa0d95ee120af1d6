/*
 * Routes events to handlers registered per event class, running each handler through the Executor
 * chosen when it subscribed. Until drainPendingEvents runs, publish only queues events. Draining
 * replays the queue once and then switches publish to immediate dispatch. The subscriber map and
 * the queue reference are guarded by this object's lock, while dispatch itself runs outside it.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class EventBus implements Subscriber, Publisher {

  /**
   * Keyed by the exact event class, since publish looks up event.getType() directly, so no
   * supertype matching happens. The per-type maps are concurrent so that publish can iterate them
   * after leaving the lock.
   */
  public final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> subscribers =
      new HashMap<>();

  // Events published before draining are queued here; null once drained
  public Queue<Event<?>> pendingEvents = new ArrayDeque<>();
  public final Executor defaultExecutor;

  public EventBus(Executor defaultExecutor) {
    this.defaultExecutor = defaultExecutor;
  }

  public static void notifySubscriber(Entry entry, Event event) {
    ((EventHandler) entry.getKey()).handle(event);
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    this.subscribe(type, this.defaultExecutor, handler);
  }

  /**
   * Creates the per-type map on first use. Registering the same handler again replaces its
   * executor rather than adding a second entry.
   */
  @Override
  public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);

    if(!this.subscribers.containsKey(type)) {
      this.subscribers.put(type, new ConcurrentHashMap());
    }

    (this.subscribers.get(type)).put((EventHandler<Object>) handler, executor);
  }

  public void drainPendingEvents() {
    Queue pendingEvents = null;
    synchronized (this) {
      // Only the first call drains. Later calls return here because the field stays null.
      if (this.pendingEvents == null) {
        return;
      }

      pendingEvents = this.pendingEvents;
      this.pendingEvents = null;
    }

    // Replayed outside the lock. Each publish now sees a null queue and dispatches directly, in
    // queue order.
    Iterator iterator = pendingEvents.iterator();

    while(iterator.hasNext()) {
      Event event = (Event) iterator.next();
      this.publish(event);
    }
  }

  public final synchronized Set<Entry<EventHandler<Object>, Executor>> getSubscribers(Event<?> event) {
    ConcurrentHashMap subscribers = this.subscribers.get(event.getType());
    // The returned set is the live entry set, not a snapshot. Its iterator is weakly consistent,
    // so a subscription made during a publish may or may not receive that event.
    return subscribers == null?Collections.emptySet():subscribers.entrySet();
  }

  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);
    synchronized (this) {
      if (this.pendingEvents != null) {
        this.pendingEvents.add(event);
        return;
      }
    }

    Iterator iterator = this.getSubscribers(event).iterator();

    while(iterator.hasNext()) {
      Entry entry = (Entry) iterator.next();
      ((Executor)entry.getValue()).execute(EntryTask.create(entry, event));
    }

  }

}
