/*
 * Runs image work on a fixed-size thread pool whose queue hands out tasks by Picasso priority.
 * submit wraps each WorkTask in a PrioritizedFuture, which the PriorityBlockingQueue orders by
 * priority and then by sequence. adjustPoolSize maps the current network type to a thread count,
 * and setPoolSize applies it by keeping core and maximum sizes equal.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityPoolExecutor extends ThreadPoolExecutor {
	/**
	 * Queue entry that makes a WorkTask comparable; the queue compares entries with each other, so
	 * every queued Runnable has to be one of these.
	 */
	public static final class PrioritizedFuture extends
			FutureTask<WorkTask> implements Comparable<PrioritizedFuture> {

		public final WorkTask task;

		public PrioritizedFuture(WorkTask task) {
			super(task, null);
			this.task = task;
		}

		@Override
		public int compareTo(PrioritizedFuture another) {
			final Picasso.Priority thisPrio = this.task.getPriority(), anotherPrio = another.task
					.getPriority();
			if (thisPrio == anotherPrio)
				return this.task.sequence - another.task.sequence;

			/* sort from high to low */
			return anotherPrio.ordinal() - thisPrio.ordinal();
		}
	}

	public PriorityPoolExecutor() {
		// The queue is unbounded, so the pool never grows past its core size and queued tasks wait
		// instead of being rejected.
		super(3, 3, 0L, TimeUnit.MILLISECONDS,
				new PriorityBlockingQueue<Runnable>(), new ExecutorUtils.PoolThreadFactory());
	}
	
	/**
	 * Picks a thread count from the connection: 4 on Wi-Fi, WiMAX or Ethernet, 2 on the listed
	 * 3G-class mobile subtypes, 1 on GPRS or EDGE, and 3 when disconnected or for any other type.
	 */
	public void adjustPoolSize(final NetworkInfo info) {
		if (info == null || !info.isConnectedOrConnecting()) {
			/* not connected or connecting */
			setPoolSize(3);
		} else {
			switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
			case ConnectivityManager.TYPE_WIMAX:
			case ConnectivityManager.TYPE_ETHERNET:
				setPoolSize(4);
				break;
			case ConnectivityManager.TYPE_MOBILE:
				switch (info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					setPoolSize(2);
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
					setPoolSize(1);
					break;
				default:
					setPoolSize(3);
				}
				break;
			default:
				setPoolSize(3);
			}
		}
	}
	
	/**
	 * Core and maximum are set to the same value so the pool stays at exactly this many threads.
	 */
	public final void setPoolSize(int amount) {
		setCorePoolSize(amount);
		setMaximumPoolSize(amount);
	}

	@Override
	public Future<?> submit(final Runnable task) {
		// Casts to WorkTask, so only WorkTask instances may be submitted; the wrapper is what gets
		// queued and returned.
		PrioritizedFuture future = new PrioritizedFuture((WorkTask) task);
		execute(future);
		return future;
	}
}
