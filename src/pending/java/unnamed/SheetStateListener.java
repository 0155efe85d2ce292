/*
 * One sheet callback whose behaviour depends on type. Type 0 relays slide and state events to
 * every callback in an s00's f list, and 1 cancels a g10 on state 5. Types 2 and above give a
 * TagColorBottomSheet or TagEditBottomSheet view the Tools.getSheetBackground drawable on state 3.
 * Only type 0 reacts to slides.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.utils.Tools;

import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SheetStateListener extends d10 {
    public final byte type;
    public final Object dialog;

    public SheetStateListener(Object obj, byte b) {
        this.type = b;
        this.dialog = obj;
    }

    // these sheets do nothing while sliding
    private void onHiddenSlide(View view, float f) {}

    private void onColorSheetSlide(View view, float f) {}

    private void onEditSheetSlide(View view, float f) {}

    @Override
    public final void b(View view, float f) {
        switch (type) {
            case 0:
                // The list is a CopyOnWriteArrayList, so callbacks added or removed during
                // dispatch do not disturb this loop, which walks a snapshot.
                for (d10 callback : (CopyOnWriteArrayList<d10>) ((s00) dialog).f) {
                    callback.b(view, f);
                }
                return;
        }
    }

    @Override
    public final void c(View view, int newState) {
        switch (type) {
            case 0:
                for (d10 callback : (CopyOnWriteArrayList<d10>) ((s00) dialog).f) {
                    callback.c(view, newState);
                }
                return;
            case 1:
                if (newState == 5) {
                    ((g10) dialog).cancel();
                    return;
                }
                return;
            case 2:
                if (newState == 3) {
                    // The background is rebuilt from the view each time state 3 is reached.
                    hg2 shapeDrawable = Tools.getSheetBackground(((TagColorBottomSheet) dialog).requireActivity(), view);
                    WeakHashMap weakHashMap = tv4.a;
                    view.setBackground(shapeDrawable);
                    return;
                }
                return;
            default:
                if (newState == 3) {
                    hg2 shapeDrawable = Tools.getSheetBackground(((TagEditBottomSheet) dialog).requireActivity(), view);
                    WeakHashMap weakHashMap2 = tv4.a;
                    view.setBackground(shapeDrawable);
                    return;
                }
                return;
        }
    }
}
