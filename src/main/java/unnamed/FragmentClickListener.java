package unnamed;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {
    /** A screen whose views share one click listener class: it does what each kind means. */
    public interface Owner {
        void onViewClicked(byte kind, View view);
    }

    public final byte kind;
    public final Object owner;

    /**
     * kind 0 cancels the sheet. Any other value submits the tag, which closes the sheet once added.
     */
    public FragmentClickListener(NewTagBottomSheet sheet, byte ordinal) {
        this.kind = ordinal;
        this.owner = sheet;
    }

    /** A click on a view of the owner's screen: the owner (an {@link Owner}) handles kind. */
    public FragmentClickListener(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner instanceof Owner) {
            ((Owner) this.owner).onViewClicked(this.kind, view);
            return;
        }
        NewTagBottomSheet owner = (NewTagBottomSheet) this.owner;
        switch (this.kind) {
            case 0:
                owner.cancelSheet();
                break;
            default:
                owner.submitTag();
                break;
        }
    }
}
