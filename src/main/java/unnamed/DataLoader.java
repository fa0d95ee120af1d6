package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Base class of a loader for data of type {@code D}.
 */
public abstract class DataLoader<D> {
  /**
   * Listener interface of a {@link DataLoader}.
   */
  public interface OnLoadCompleteListener<D> {

  }

  /**
   * The listener interface declares no methods.
   */
  public abstract void deliverResult(OnLoadCompleteListener<D> onLoadCompleteListener);

  public abstract void startLoading();

  public abstract void onForceLoad();

  public abstract boolean cancelLoad();

  // Not supported; always throws a NullPointerException.
  public final void reset() {
    throw null;
  }

  public abstract void abandon();

  public abstract String dataToString(D data);

  /**
   * Deprecated but still abstract, so every subclass must implement it.
   */
  @Deprecated public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer,
      String[] args);
}
