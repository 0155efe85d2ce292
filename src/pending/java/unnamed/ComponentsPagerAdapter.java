package unnamed;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import flar2.appdashboard.R;
import flar2.appdashboard.components.View.ComponentsActivity;

public final class ComponentsPagerAdapter extends BasePagerAdapter {
    /**
     * Tab order is activities, services, receivers, providers; a pager position indexes this
     * array.
     */
    public static final int[] TAB_TITLES = new int[]{
            R.string.activities,
            R.string.services,
            R.string.receivers,
            R.string.providers
    };
    public final FragmentHost fragmentManager;
    public TransactionRecord transaction = null;
    public boolean transacting;
    public BaseFragment currentFragment = null;
    public final ComponentsActivity activity;
    public final int color;
    public final String apkPath;
    public final ApplicationInfo appInfo;

    public ComponentsPagerAdapter(ComponentsActivity activity, FragmentHost fm, Bundle b) {
        this.fragmentManager = fm;
        this.activity = activity;
        // The caller's bundle must hold "color", "apk" and "appinfo". A missing color reads as 0.
        this.color = b.getInt("color");
        this.apkPath = b.getString("apk");
        this.appInfo = b.getParcelable("appinfo");
    }

    @Override
    public final void finishUpdate() {
        if (transaction != null) {
            // The flag blocks a re-entrant finishUpdate from running the same transaction while it
            // is executing.
            if (!transacting) {
                try {
                    transacting = true;
                    if (transaction.addingToBackStack) {
                        // A transaction already being added to the back stack cannot be committed
                        // here.
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    transaction.allowAddToBackStack = false;
                    transaction.manager.execSingleAction(transaction, true);
                } finally {
                    transacting = false;
                }
            }
            // The record is cleared in every case, so the next setPrimaryItem starts a new one.
            transaction = null;
        }
    }

    @Override
    public final void setPrimaryItem(Object object) {
        BaseFragment fragment = (BaseFragment) object;
        // One record collects primary-item changes until finishUpdate runs it.
        if (transaction == null) {
            transaction = new TransactionRecord(fragmentManager);
        }
        transaction.applyPrimary(fragment);
        if (fragment != currentFragment) {
            return;
        }
        currentFragment = null;
    }

}
