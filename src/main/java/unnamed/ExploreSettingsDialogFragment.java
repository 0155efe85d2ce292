/*
 * Builds the explore-settings dialog, a list of card settings that can be reordered by dragging,
 * with save, cancel and reset buttons. onCreateDialog fills the list from the stored "pecl" order
 * when there is one, and from the default order otherwise. It keeps the adapter in a field.
 * onStart then takes over the neutral button so that onTaggedClick can rewrite that adapter's
 * items in place. Saving goes through a DialogClickHandler of kind 6.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;

import java.util.ArrayList;
import java.util.List;

public class ExploreSettingsDialogFragment extends DialogFragment implements TaggedClickListener.Owner {
    public ExploreFragment exploreFragment;
    public ItemTouchHelper itemTouchHelper;
    public SettingsAdapter adapter;

    @Override
    public final void onStart() {
        super.onStart();
        try {
            // getDialog is null before the dialog exists. Any failure in this block, the cast
            // included, is swallowed, and the neutral button then keeps the builder's plain
            // behaviour of closing the dialog.
            AlertDialog alertDialog = (AlertDialog)this.getDialog();
            if(alertDialog != null) {
                // -3 is the neutral button. Its listener is replaced here, after super.onStart has
                // shown the dialog and created its buttons, because a listener given to the
                // builder would dismiss the dialog on every click.
                alertDialog.getButton(-3).setOnClickListener(new TaggedClickListener(this, (byte)9));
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
        recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        builder.params.view = view;
        ArrayList items = new ArrayList();
        List savedOrder = FeatureFlags.getStringList("pecl");
        // A null or empty saved list counts as no saved order, so DEFAULT_ORDER is used with every
        // kept card shown.
        if(savedOrder == null || savedOrder.isEmpty()) {
            for(Object object: SettingItem.DEFAULT_ORDER) {
                // apksAdapter is offered only up to API 28; on API 30, for example, it is skipped.
                if(!((String)object).equals("apksAdapter") || Build.VERSION.SDK_INT <= 28) {
                    String key = (String)object;
                    if(!SettingItem.EXCLUDED.contains(key)) {
                        items.add(new SettingItem(key, true));
                    }
                }
            }
        }
        else {
            // Saved keys keep their saved order and are shown; keys that are no longer AVAILABLE,
            // or are now EXCLUDED, are dropped.
            for(Object object: savedOrder) {
                String key = (String)object;
                if(SettingItem.AVAILABLE.contains(key) && !SettingItem.EXCLUDED.contains(key)) {
                    items.add(new SettingItem(key, true));
                }
            }
            // Available keys missing from the saved order are appended hidden. Example: saved [a,
            // b] with AVAILABLE [a, b, c] gives a and b shown, then c hidden.
            for(Object object: SettingItem.AVAILABLE) {
                String key = (String)object;
                if(!savedOrder.contains(key) && (!key.equals("apksAdapter") || Build.VERSION.SDK_INT <= 28)) {
                    items.add(new SettingItem(key, false));
                }
            }
        }
        SettingsAdapter settingsAdapter = new SettingsAdapter(this.requireActivity(), items);
        this.adapter = settingsAdapter;
        settingsAdapter.listener = this;
        // The touch helper moves rows by dragging; it is attached to the list before the adapter.
        ItemTouchHelper touchHelper = new ItemTouchHelper(settingsAdapter.touchCallback());
        this.itemTouchHelper = touchHelper;
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(this.adapter);
        return builder.create();
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // Showing after the host has saved its state would commit a fragment transaction too late
        // and throw, so the call is skipped silently.
        if(fragmentManager.isStateSaved()) {
            return;
        }
        super.show(fragmentManager, tag);
    }

    /**
     * Kind 9, the reset button: every card the dialog offers, in the default order and shown
     * (apksAdapter only up to API 28). The dialog stays open.
     */
    @Override
    public final void onTaggedClick(byte kind, View view) {
        ArrayList defaults = new ArrayList();
        for (String key : SettingItem.DEFAULT_ORDER) {
            if ((!key.equals("apksAdapter") || Build.VERSION.SDK_INT <= 28) && !SettingItem.EXCLUDED.contains(key)) {
                defaults.add(new SettingItem(key, true));
            }
        }
        // If every default key is filtered out, the current items are kept, but refresh still
        // runs.
        if (!defaults.isEmpty()) {
            adapter.items.clear();
            adapter.items.addAll(defaults);
        }
        adapter.refresh();
    }
}
