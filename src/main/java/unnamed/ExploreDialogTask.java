/*
 * Runnable that builds a changelog AppOptionsBottomSheet for an ExploreFragment from three
 * strings, keeps it in the fragment's backupDialog field and shows it on the parent fragment
 * manager.
 */
package unnamed;

import flar2.appdashboard.explore.ExploreFragment;

public final class ExploreDialogTask implements Runnable {
    public final byte mode;
    public final ExploreFragment fragment;
    /**
     * The three strings reach newChangelogInstance in firstArg, secondArg, thirdArg order.
     */
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public ExploreDialogTask(ExploreFragment fragment, String firstArg, String secondArg, String thirdArg, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        String str = this.thirdArg;
        String str2 = this.secondArg;
        String str3 = this.firstArg;
        ExploreFragment exploreFragment = this.fragment;
        // Mode 0 shows the sheet without checks. Other modes show it only when isAdded() is true and
        // the fragment manager has not saved its state; otherwise they do nothing.
        switch (b) {
            case 0:
                // getClass() throws NullPointerException at once if the fragment is null.
                exploreFragment.getClass();
                exploreFragment.backupDialog = AppOptionsBottomSheet.newChangelogInstance(exploreFragment, str3, str2, str);
                exploreFragment.backupDialog.show(exploreFragment.getParentFragmentManager(), exploreFragment.backupDialog.getTag());
                return;
            default:
                // isAdded() is checked first because getParentFragmentManager throws once the
                // fragment is detached. Showing after the state is saved would throw
                // IllegalStateException on commit.
                if (exploreFragment.isAdded() && !exploreFragment.getParentFragmentManager().isStateSaved()) {
                    exploreFragment.backupDialog = AppOptionsBottomSheet.newChangelogInstance(exploreFragment, str3, str2, str);
                    exploreFragment.backupDialog.show(exploreFragment.getParentFragmentManager(), exploreFragment.backupDialog.getTag());
                    return;
                }
                return;
        }
    }
}
