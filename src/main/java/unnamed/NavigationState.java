/*
 * Keeps the bottom navigation's tab hosts in step with the fragment back stack. The selection
 * listener swaps which NavHostFragment is attached and publishes its NavController through
 * selectedNavController. The reselection listener resets one tab's graph. The back stack listener
 * moves the highlight back to the first tab after Back. The three callbacks share selectedTag and
 * isOnFirstFragment, which only the selection listener writes. fragmentManager, graphTags,
 * firstFragmentTag, navView and selectedNavController must all be set before any callback fires.
 */
package unnamed;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The bottom navigation's tabs, one NavHostFragment per graph, each tagged "bottomNavigation#i":
 * graphTags maps a graph id (the tab's menu item id) to its host's tag. Selecting a tab attaches
 * its host and detaches the others; the first tab is the root, so leaving it puts it on the back
 * stack and Back returns to it. Reselecting a tab pops its graph to the start destination.
 */
public final class NavigationState implements BottomNavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemReselectedListener, FragmentManager.OnBackStackChangedListener {
    public Object callback;
    /**
     * Keyed by menu item id; an id missing from this map makes both tab listeners do nothing.
     */
    public SparseArray<String> graphTags;
    public MutableLiveData<NavController> selectedNavController;
    /**
     * Menu item id of the first tab; it is selected again on navView once Back has removed the
     * first tab's entry.
     */
    public int firstDestinationId;
    /**
     * Tag of the host currently shown; choosing the same tag again is refused, so no duplicate
     * transaction is committed.
     */
    public String selectedTag;
    /**
     * True while the first tab's host is the one shown; onBackStackChanged uses it to tell a Back
     * apart from a deliberate tab switch.
     */
    public boolean isOnFirstFragment;

    public FragmentManager fragmentManager;
    public String firstFragmentTag;
    public BottomNavigationView navView;

    /** Tab selected: swaps the attached host, unless the fragment state is already saved. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        FragmentManager fm = fragmentManager;
        // After the state is saved a commit would throw, so the selection is refused, and
        // returning false leaves the old item highlighted.
        if (fm.isStateSaved()) {
            return false;
        }
        String newTag = graphTags.get(item.getItemId());
        if (newTag == null || newTag.equals(selectedTag)) {
            return false;
        }
        // Pops any earlier switch away from the first tab, so at most one switch entry is ever on
        // the stack. For example, going from tab 2 to tab 3 first pops back to the first tab, then
        // the transaction below detaches it again.
        fm.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        NavHostFragment selected = (NavHostFragment) fm.findFragmentByTag(newTag);
        if (selected == null) {
            return false;
        }
        // The first tab stays beneath: it is detached, not popped, when another tab is chosen. The pop
        // above leaves it the only host shown, so it is the one to detach (Back reverses this, and would
        // attach any other host detached here too).
        if (!newTag.equals(firstFragmentTag)) {
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction()
                    .attach(selected)
                    .setPrimaryNavigationFragment(selected)
                    .detach(fm.findFragmentByTag(firstFragmentTag));
            // The entry is named after the first tab's tag, so the pop above and isOnBackStack can
            // find it; allowing reordering lets the attach and detach be applied together.
            transaction.addToBackStack(firstFragmentTag)
                    .setReorderingAllowed(true)
                    .commit();
        }
        selectedTag = newTag;
        isOnFirstFragment = newTag.equals(firstFragmentTag);
        // Observers get the new tab's controller; setValue must be called on the main thread,
        // where menu callbacks run.
        selectedNavController.setValue(selected.getNavController());
        return true;
    }

    /** Tab reselected: its graph returns to the start destination. */
    @Override
    public void onNavigationItemReselected(MenuItem item) {
        String tag = graphTags.get(item.getItemId());
        if (tag == null) {
            return;
        }
        NavHostFragment selected = (NavHostFragment) fragmentManager.findFragmentByTag(tag);
        if (selected == null) {
            return;
        }
        NavController navController = selected.getNavController();
        // Passing false keeps the start destination itself; if it is already on top, nothing is
        // popped.
        navController.popBackStack(navController.getGraph().getStartDestinationId(), false);
    }

    /**
     * Back popped the first tab's entry: the first tab is shown as selected again. Checked after the
     * pending transactions, so a tab chosen while the first tab's pop runs (explore's licence check
     * sending the user to the apps tab) is not undone.
     */
    @Override
    public void onBackStackChanged() {
        navView.post(() -> {
            // Acts only when the first tab is not marked as shown and no entry named after it
            // remains. setSelectedItemId then runs onNavigationItemSelected for the first tab,
            // which commits nothing and sets isOnFirstFragment, so this fires once per Back.
            if (!isOnFirstFragment && !isOnBackStack(firstFragmentTag)) {
                navView.setSelectedItemId(firstDestinationId);
            }
        });
        NavController navController = selectedNavController.getValue();
        // A controller with no current destination has not entered its graph yet; navigating to
        // the graph's id starts it at the graph's start destination.
        if (navController != null && navController.getCurrentDestination() == null) {
            navController.navigate(navController.getGraph().getId());
        }
    }

    /**
     * Scans the entry names one by one; only the addToBackStack call above names entries with
     * firstFragmentTag.
     */
    private boolean isOnBackStack(String tag) {
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            if (tag.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }
}
