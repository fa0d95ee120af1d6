/*
 * Gives each task a priority and a sequence number, taken at construction from one counter shared
 * by the whole process. A priority-ordered queue can break ties between equal priorities with that
 * number.
 */
package unnamed;

import com.squareup.picasso.Picasso;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A unit of image work for PriorityPoolExecutor: run by priority, and in submission order within
 * one priority.
 */
public abstract class WorkTask implements Runnable {
    public static final AtomicInteger SEQUENCE = new AtomicInteger();

    /**
     * incrementAndGet keeps numbers unique across threads, and the first task gets 1.
     */
    public final int sequence = SEQUENCE.incrementAndGet();
    public final Picasso.Priority priority;

    public WorkTask(Picasso.Priority priority) {
        this.priority = priority;
    }

    public Picasso.Priority getPriority() {
        return priority;
    }
}
