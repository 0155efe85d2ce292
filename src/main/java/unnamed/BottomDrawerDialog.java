/*
 * Wraps every content view in a full-screen CoordinatorLayout holding a tap-catching background
 * view and a BottomDrawer controlled by a fresh BottomSheetBehavior. cancelableFlag and the
 * behavior's hideable setting are kept in step. The sheet can be swiped to hidden, which cancels
 * the dialog, only while the dialog is cancelable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import flar2.appdashboard.R;
import flar2.appdashboard.bottomDrawer.BottomDrawer;

/**
 * Bottom sheet dialog whose sheet is a BottomDrawer (id bottom_sheet_drawer) driven by a
 * BottomSheetBehavior. A tap outside the sheet, or dragging it away, cancels the dialog while it
 * is cancelable.
 */
public class BottomDrawerDialog extends AppCompatDialog {
    public BottomSheetBehavior<BottomDrawer> behavior;
    public boolean cancelableFlag = true;

    public BottomDrawerDialog(Context context) {
        super(context, com.google.android.material.R.style.Theme_Design_Light_BottomSheetDialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Transparent and full-screen, so the whole window is the coordinator and the outside
            // view receives taps anywhere off the sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelableFlag = cancelable;
        // behavior is null until a content view has been wrapped; wrap then reads cancelableFlag
        // itself.
        if (behavior != null) {
            behavior.setHideable(cancelable);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(wrap(LayoutInflater.from(getContext()).inflate(layoutResId, null, false)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrap(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The given params are not passed on; wrap lays out the content itself.
        super.setContentView(wrap(view));
    }

    public View wrap(View content) {
        Context context = getContext();
        CoordinatorLayout root = new CoordinatorLayout(context);
        View outside = new View(context);
        // Checked at tap time, so a later setCancelable(false) stops taps from cancelling.
        outside.setOnClickListener(v -> {
            if (cancelableFlag && isShowing()) {
                cancel();
            }
        });
        // Added before the drawer, so the drawer sits above it and touches on the sheet never
        // reach this view.
        root.addView(outside, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        BottomDrawer drawer = new BottomDrawer(context);
        drawer.setId(R.id.bottom_sheet_drawer);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Each wrap makes a new behavior, replacing the one the field held before.
        behavior = new BottomSheetBehavior<>();
        behavior.setHideable(cancelableFlag);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Hidden is reachable only while the sheet is hideable, i.e. while the dialog is
                // cancelable; reaching it cancels the dialog.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancel();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        params.setBehavior(behavior);
        // A view that has a parent cannot be added to another ViewGroup, so it is detached first.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        drawer.addView(content);
        root.addView(drawer, params);
        return root;
    }
}
