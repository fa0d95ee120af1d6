package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A factory class used to encapsulate fragment creation and view lookup.
 */
public abstract class FragmentFactory {
  /**
   * Finds a view by its id.
   */
  public abstract View findViewById(int id);

  /**
   * @return  Whether a view is available.
   */
  public abstract boolean hasView();


  /**
   * Creates a new instance of a Fragment with the given class name, using
   * {@link Fragment#instantiate(Context, String, Bundle) Fragment.instantiate()}.
   */
  public Fragment instantiate(@NonNull Context context, @NonNull String fname, @Nullable Bundle args) {
      // Creates the class by reflection. It needs a public no-argument constructor, otherwise
      // Fragment.InstantiationException is thrown. args become the fragment's arguments.
      return Fragment.instantiate(context, fname, args);
  }
}
