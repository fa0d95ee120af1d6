/*
 * Groups fragments, nested child groups and ViewModelStores into a tree node. The fields are
 * final, but the lists are stored as passed rather than copied, so any holder of the same list
 * sees later changes.
 */
package unnamed;

import android.arch.lifecycle.ViewModelStore;
import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentGroup {
    public final List<Fragment> fragments;
    public final List<FragmentGroup> childGroups;
    public final List<ViewModelStore> items;

    public FragmentGroup(List<Fragment> fragments, List<FragmentGroup> childGroups, List<ViewModelStore> items) {
        this.fragments = fragments;
        this.childGroups = childGroups;
        this.items = items;
    }

    public List<FragmentGroup> getChildGroups() {
        return childGroups;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public List<ViewModelStore> getItems() {
        return items;
    }
}
