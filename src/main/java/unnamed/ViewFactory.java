package unnamed;

import android.view.View;

import java.util.Map;

/**
 * Builds one view type, reported by getViewType, from the given extras; getTabWidth is the width
 * of one such view as a tab.
 */
public interface ViewFactory {
  int getViewType();
  View createView(Map<String, Object> extras);
  int getTabWidth();
}
