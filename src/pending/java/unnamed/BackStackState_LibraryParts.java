/*
 * Flattens a back-stack record's operations into parallel arrays and copies its record-level
 * fields, and restoreTo rebuilds those operations on a given record. The constructor accepts only
 * a record marked as added to the back stack, and restoreTo marks its target that way again. Each
 * operation takes six consecutive ints in ops. Its position among the operations also indexes
 * names, oldStates and newStates, so ops.length is six times their length.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

/**
 * FragmentManager internals (BackStackRecordState: build from a BackStackRecord, restore into one),
 * moved unchanged out of BackStackState. Nothing in the app calls them; stays out of the build.
 */
final class BackStackState_LibraryParts {
    public final int[] ops;
    /**
     * One entry per operation, in order: the mWho of the operation's fragment, or null when the
     * operation has no fragment.
     */
    public final ArrayList names;
    /**
     * maxState ordinals, one per operation. restoreTo maps them back through
     * LifecycleState.values(), so reordering that enum's constants changes which state is
     * restored.
     */
    public final int[] oldStates;
    public final int[] newStates;   // currentState ordinals
    public final int transition;
    public final String name;
    public final int transitionStyle;
    public final int index;
    public final CharSequence breadCrumbTitle;
    public final int breadCrumbTitleRes;
    public final CharSequence breadCrumbShortTitle;
    public final ArrayList sharedElementSourceNames;
    public final ArrayList sharedElementTargetNames;
    public final boolean reorderingAllowed;

    public BackStackState_LibraryParts(BackStackRecord record) {
        int size = record.mOps.size();
        // six ints per op
        this.ops = new int[size * 6];
        if (record.mAddToBackStack) {
            this.names = new ArrayList(size);
            this.oldStates = new int[size];
            this.newStates = new int[size];
            int i = 0;
            // Slots for operation k start at 6k: index, deferred as 1 or 0, enterAnim, exitAnim,
            // popEnterAnim, popExitAnim. With two operations, ops has 12 entries and the second
            // starts at ops[6].
            for (int i2 = 0; i2 < size; i2++) {
                PendingFragment pendingFragment = (PendingFragment) record.mOps.get(i2);
                int i3 = i + 1;
                this.ops[i] = pendingFragment.index;
                Fragment fragment = pendingFragment.fragment;
                this.names.add(fragment != null ? fragment.mWho : null);
                int[] iArr = this.ops;
                int i4 = i3 + 1;
                iArr[i3] = pendingFragment.deferred ? 1 : 0;
                iArr[i4] = pendingFragment.enterAnim;
                iArr[i4 + 1] = pendingFragment.exitAnim;
                int i5 = i4 + 3;
                iArr[i4 + 2] = pendingFragment.popEnterAnim;
                i = i4 + 4;
                iArr[i5] = pendingFragment.popExitAnim;
                this.oldStates[i2] = pendingFragment.maxState.ordinal();
                this.newStates[i2] = pendingFragment.currentState.ordinal();
            }
            this.transition = record.mTransition;
            this.name = record.mName;
            // These field names do not follow the record's: transitionStyle receives mIndex, index
            // receives mBreadCrumbTitleRes and breadCrumbTitleRes receives
            // mBreadCrumbShortTitleRes. restoreTo writes index and breadCrumbTitleRes back to
            // those same record fields.
            this.transitionStyle = record.mIndex;
            this.index = record.mBreadCrumbTitleRes;
            this.breadCrumbTitle = record.mBreadCrumbTitleText;
            this.breadCrumbTitleRes = record.mBreadCrumbShortTitleRes;
            this.breadCrumbShortTitle = record.mBreadCrumbShortTitleText;
            // The shared-element lists are stored by reference, so later changes to the record's
            // lists show through this state and through any record restored from it.
            this.sharedElementSourceNames = record.mSharedElementSourceNames;
            this.sharedElementTargetNames = record.mSharedElementTargetNames;
            this.reorderingAllowed = record.mReorderingAllowed;
            return;
        }
        // Reached when mAddToBackStack is false. throw null ends this path abruptly, so the final
        // fields need no assignment; if throwIllegalState returns, a NullPointerException is
        // thrown.
        KeyFactory2.throwIllegalState("Not on back stack");
        throw null;
    }

    public final void restoreTo(BackStackRecord backStackRecord) {
        int i = 0;
        int i2 = 0;
        while (true) {
            int[] iArr = this.ops;
            // With no operations, ops is empty and the loop is skipped; only the record-level
            // fields below are written.
            if (i >= iArr.length) {
                break;
            }
            PendingFragment pendingFragment = new PendingFragment();
            int i3 = i + 1;
            pendingFragment.index = iArr[i];
            if (FragmentManager.isLoggingEnabled(2)) {
                Objects.toString(backStackRecord);
                int i4 = iArr[i3];
            }
            // i2 counts operations and indexes the state arrays, while i steps through ops six at
            // a time.
            pendingFragment.maxState = LifecycleState.values()[this.oldStates[i2]];
            pendingFragment.currentState = LifecycleState.values()[this.newStates[i2]];
            int i5 = i3 + 1;
            pendingFragment.deferred = iArr[i3] != 0;
            int i6 = i5 + 1;
            pendingFragment.enterAnim = iArr[i5];
            int i7 = i6 + 1;
            pendingFragment.exitAnim = iArr[i6];
            pendingFragment.popEnterAnim = iArr[i7];
            pendingFragment.popExitAnim = iArr[i7 + 1];
            // The record's animation fields take each operation's values before addOp, so after
            // the loop they hold the last operation's values.
            backStackRecord.mEnterAnim = pendingFragment.enterAnim;
            backStackRecord.mExitAnim = pendingFragment.exitAnim;
            backStackRecord.mPopEnterAnim = pendingFragment.popEnterAnim;
            backStackRecord.mPopExitAnim = pendingFragment.popExitAnim;
            backStackRecord.addOp(pendingFragment);
            i2++;
            i = i7 + 2;
        }
        backStackRecord.mTransition = this.transition;
        backStackRecord.mName = this.name;
        backStackRecord.mAddToBackStack = true;
        backStackRecord.mBreadCrumbTitleRes = this.index;
        backStackRecord.mBreadCrumbTitleText = this.breadCrumbTitle;
        backStackRecord.mBreadCrumbShortTitleRes = this.breadCrumbTitleRes;
        backStackRecord.mBreadCrumbShortTitleText = this.breadCrumbShortTitle;
        backStackRecord.mSharedElementSourceNames = this.sharedElementSourceNames;
        backStackRecord.mSharedElementTargetNames = this.sharedElementTargetNames;
        backStackRecord.mReorderingAllowed = this.reorderingAllowed;
    }

}
