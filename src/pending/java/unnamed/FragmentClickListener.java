package unnamed;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {
    public final byte kind;
    public final NewTagBottomSheet owner;

    /**
     * kind 0 cancels the sheet. Any other value submits the tag and then closes the sheet.
     */
    public FragmentClickListener(NewTagBottomSheet sheet, byte ordinal) {
        this.kind = ordinal;
        this.owner = sheet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.owner.cancelSheet();
                break;
            default:
                // The tag is submitted before the sheet closes.
                this.owner.submitTag();
                this.owner.closeSheet();
                break;
        }
    }
}
