package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for ordering and enabling the explore sections, with save, cancel and reset buttons.
 */
public class ExploreSettingsDialogFragment extends BaseDialogFragment {
    public ExploreFragment exploreFragment;
    public ItemTouchHelper itemTouchHelper;
    public SettingsAdapter mAdapter;

    @Override
    public final void onStart() {
        super.onStart();
        try {
            AlertDialog alertDialog = (AlertDialog)this.dialog;
            if(alertDialog != null) {
                alertDialog.g(-3).setOnClickListener(new TaggedClickListener(this, (byte)9));
            }
        }
        catch(Exception ignored) {
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this.requireActivity(), R.style.AppTheme_AlertDialogTheme);
        builder.params.title = this.requireActivity().getString(R.string.explore_settings);
        builder.setPositiveButton(this.requireActivity().getString(R.string.save), new DialogClickHandler(this, (byte)6));
        builder.setNegativeButton(this.requireActivity().getString(android.R.string.cancel), null);
        builder.setNeutralButton(this.requireActivity().getString(R.string.reset), null);
        View view = this.getLayoutInflater().inflate(R.layout.card_settings_dialog, null);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
        this.requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager());
        builder.params.view = view;
        ArrayList items = new ArrayList();
        // A missing or empty saved list means no order was stored, so the default order is built.
        List savedOrder = FeatureFlags.getStringList("pecl");
        if(savedOrder == null || savedOrder.isEmpty()) {
            // Defaults are all enabled. apksAdapter is offered only on SDK 28 or lower, and
            // excluded keys are skipped.
            for(Object object: SettingItem.DEFAULT_ORDER) {
                if(!((String)object).equals("apksAdapter") || Build.VERSION.SDK_INT <= 28) {
                    String key = (String)object;
                    if(!SettingItem.EXCLUDED.contains(key)) {
                        items.add(new SettingItem(key, true));
                    }
                }
            }
        }
        else {
            // Saved keys keep their stored order and are enabled, but only if still available and
            // not excluded.
            for(Object object: savedOrder) {
                String key = (String)object;
                if(SettingItem.AVAILABLE.contains(key) && !SettingItem.EXCLUDED.contains(key)) {
                    items.add(new SettingItem(key, true));
                }
            }
            // Available keys absent from the saved list are appended disabled. apksAdapter again
            // appears only on SDK 28 or lower.
            for(Object object: SettingItem.AVAILABLE) {
                String key = (String)object;
                if(!savedOrder.contains(key) && (!key.equals("apksAdapter") || Build.VERSION.SDK_INT <= 28)) {
                    items.add(new SettingItem(key, false));
                }
            }
        }
        SettingsAdapter settingsAdapter = new SettingsAdapter(this.requireActivity(), items);
        this.mAdapter = settingsAdapter;
        // The adapter reports item changes back to this fragment.
        settingsAdapter.listener = this;
        z72 callback = new z72(0);
        callback.a = -1;
        callback.b = settingsAdapter;
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        this.itemTouchHelper = touchHelper;
        // attach the touch helper to the list, detaching it from any previous one
        RecyclerView attached = touchHelper.q;
        if(attached != recyclerView) {
            ChildDrawingListener touchListener = touchHelper.y;
            // Undo the previous attachment: remove its listeners, end pending recovery animations,
            // and release the velocity tracker and gesture detector.
            if(attached != null) {
                attached.e0(touchHelper);
                RecyclerView previous = touchHelper.q;
                previous.G2.remove(touchListener);
                if(previous.H2 == touchListener) {
                    previous.H2 = null;
                }
                ArrayList stateListeners = touchHelper.q.S2;
                if(stateListeners != null) {
                    stateListeners.remove(touchHelper);
                }
                ArrayList recoverAnimations = touchHelper.p;
                for(int i = recoverAnimations.size() - 1; i >= 0; i--) {
                    ViewHolderHelper animation = (ViewHolderHelper)recoverAnimations.get(0);
                    animation.animator.cancel();
                    touchHelper.m.b(animation.viewHolder);
                }
                recoverAnimations.clear();
                touchHelper.v = null;
                VelocityTracker velocityTracker = touchHelper.s;
                if(velocityTracker != null) {
                    velocityTracker.recycle();
                    touchHelper.s = null;
                }
                GestureListener gestureListener = touchHelper.x;
                if(gestureListener != null) {
                    gestureListener.enabled = false;
                    touchHelper.x = null;
                }
                if(touchHelper.w != null) {
                    touchHelper.w = null;
                }
            }
            // Bind to the new list, reading the swipe escape velocity limits from its resources.
            touchHelper.q = recyclerView;
            Resources resources = recyclerView.getResources();
            touchHelper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
            touchHelper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
            ViewConfiguration.get(touchHelper.q.getContext()).getScaledTouchSlop();
            // Register on the new list and create a fresh gesture detector for it.
            touchHelper.q.h(touchHelper);
            touchHelper.q.G2.add(touchListener);
            RecyclerView current = touchHelper.q;
            ArrayList stateListeners = current.S2;
            // The list's state-listener collection is created on first use.
            if(stateListeners == null) {
                stateListeners = new ArrayList();
                current.S2 = stateListeners;
            }
            stateListeners.add(touchHelper);
            touchHelper.x = new GestureListener(touchHelper);
            Context context = touchHelper.q.getContext();
            GestureListener gestureListener = touchHelper.x;
            touchHelper.w = new GestureDetector(context, gestureListener);
        }
        // The adapter is set only after the touch helper is attached to the list.
        recyclerView.setAdapter(this.mAdapter);
        return builder.create();
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        if(fragmentManager.L()) {
            return;
        }
        super.show(fragmentManager, tag);
    }
}
