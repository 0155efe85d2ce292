/*
 * Observer that rebuilds the backups list each time the package's backup list changes. A fresh
 * PackageInfoAdapter with the fragment's theme colour replaces the old one, and the card fades in
 * when it goes from hidden to shown.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.appDetail.AppDetailFragment;

import java.util.List;

/**
 * The backups card of the app details screen (kind 0): the package's backups in a
 * PackageInfoAdapter; the card shows (fading in) only when there are backups.
 */
public final class ListCardObserver implements Observer {
    public final AppDetailFragment fragment;
    public final View card;
    public final ImageView actionView;
    public final RecyclerView recyclerView;
    public final byte kind;

    public ListCardObserver(AppDetailFragment fragment, View card, ImageView actionView, RecyclerView recyclerView, byte kind) {
        this.fragment = fragment;
        this.card = card;
        this.actionView = actionView;
        this.recyclerView = recyclerView;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        // A null or empty list hides the card at once, with no animation, and the previous adapter
        // stays set.
        if (list == null || list.isEmpty()) {
            card.setVisibility(View.GONE);
            return;
        }
        // A new adapter on every change resets the list's state; the context comes from the shared
        // app context reference.
        PackageInfoAdapter adapter = new PackageInfoAdapter(list, (Context) AppContext.contextRef.get(), fragment);
        adapter.primaryColor = fragment.themeColor;
        recyclerView.setAdapter(adapter);
        // Only a hidden card animates, so later updates while it is visible swap the rows without
        // a flicker; the fade runs alpha from 0 to 1 over 400 ms.
        if (card.getVisibility() != View.VISIBLE) {
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(400L);
            card.setVisibility(View.VISIBLE);
            card.startAnimation(animation);
        }
    }
}
