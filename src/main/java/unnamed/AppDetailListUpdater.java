/*
 * Observer that turns each delivered list into a PackageInfoAdapter on the given RecyclerView,
 * tinted with the fragment's themeColor, and then reveals one part of the app detail screen. The
 * byte mode is fixed at construction and picks that part: the whole view (modes 0 and 1), the
 * permissions card (2), the public intent card (3) or the directory card (any other value).
 * Revealed views fade from transparent to opaque over 400 ms, after an 80 ms delay, on a
 * decelerating curve. Because the mode never changes, one instance serves one kind of list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;

import java.util.List;

public final class AppDetailListUpdater implements Observer {
    public final byte mode;
    public final AppDetailFragment fragment;
    public final View view;
    public final RecyclerView recyclerView;

    /**
     * Lets the caller choose any mode; the three-argument constructor below always builds mode 1.
     */
    public AppDetailListUpdater(AppDetailFragment fragment, RecyclerView recyclerView, View view, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.view = view;
    }

    public AppDetailListUpdater(AppDetailFragment fragment, View view, RecyclerView recyclerView) {
        this.mode = (byte) 1;
        this.fragment = fragment;
        this.view = view;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onChanged(Object result) {
        byte mode = this.mode;
        View view = this.view;
        RecyclerView recyclerView = this.recyclerView;
        AppDetailFragment fragment = this.fragment;
        // Any non-list value makes this cast throw ClassCastException, and only mode 2 checks the
        // list for null before using it.
        List list = (List) result;
        switch (mode) {
            case 0: {
                // Modes 0, 1 and 3 give the adapter the fragment as a third argument, while mode 2
                // and the default branch use the two-argument constructor.
                PackageInfoAdapter adapter = new PackageInfoAdapter(list, (Context) AppContext.contextRef.get(), fragment);
                adapter.primaryColor = fragment.themeColor;
                recyclerView.setAdapter(adapter);
                // Stops the pull-to-refresh spinner once fresh data arrives, so a refresh ends
                // when its new list is delivered.
                fragment.swipeRefresh.setRefreshing(false);
                // Fades in only on the first delivery; on later ones the view is already VISIBLE,
                // so the list is swapped without replaying the animation.
                if (view.getVisibility() != View.VISIBLE) {
                    Animation animation = new AlphaAnimation(0.0F, 1.0F);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setDuration(400L);
                    animation.setStartOffset(80L);
                    view.setVisibility(View.VISIBLE);
                    view.startAnimation(animation);
                }
                return;
            }
            case 1:
                // An empty list hides the whole section instead of showing an empty RecyclerView.
                if (list.size() == 0) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    PackageInfoAdapter adapter = new PackageInfoAdapter(list, (Context) AppContext.contextRef.get(), fragment);
                    adapter.primaryColor = fragment.themeColor;
                    recyclerView.setAdapter(adapter);
                    // suppressLayout(true) stops the RecyclerView from running layout and scroll
                    // calls after the adapter is set, so the list stays as first laid out until
                    // suppression is lifted.
                    recyclerView.suppressLayout(true);
                    Animation animation = new AlphaAnimation(0.0F, 1.0F);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setDuration(400L);
                    animation.setStartOffset(80L);
                    view.setVisibility(View.VISIBLE);
                    view.startAnimation(animation);
                }
                return;
            case 2:
                // A null or empty list leaves the permissions views as they were, shown or hidden.
                if (list != null && list.size() != 0) {
                    PackageInfoAdapter adapter = new PackageInfoAdapter(list, (Context) AppContext.contextRef.get());
                    adapter.primaryColor = fragment.themeColor;
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(adapter);
                    // Both section views are looked up inside view, so in this mode view is a
                    // container holding them, not the list itself.
                    view.findViewById(R.id.permissions_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.permissions_card_wrapper).setVisibility(View.VISIBLE);
                }
                return;
            case 3: {
                PackageInfoAdapter adapter = new PackageInfoAdapter(list, (Context) AppContext.contextRef.get(), fragment);
                adapter.primaryColor = fragment.themeColor;
                recyclerView.setAdapter(adapter);
                Animation animation = new AlphaAnimation(0.0F, 1.0F);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(400L);
                animation.setStartOffset(80L);
                // Only the card wrapper found in view fades in; this mode never changes the
                // RecyclerView's own visibility.
                View card = view.findViewById(R.id.public_intent_card_wrapper);
                card.setVisibility(View.VISIBLE);
                card.startAnimation(animation);
                return;
            }
            // Every mode other than 0 to 3 lands here and reveals the directory card the same way
            // mode 3 reveals the intent card.
            default: {
                PackageInfoAdapter adapter = new PackageInfoAdapter(list, (Context) AppContext.contextRef.get());
                adapter.primaryColor = fragment.themeColor;
                recyclerView.setAdapter(adapter);
                Animation animation = new AlphaAnimation(0.0F, 1.0F);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(400L);
                animation.setStartOffset(80L);
                View card = view.findViewById(R.id.directory_card_wrapper);
                card.setVisibility(View.VISIBLE);
                card.startAnimation(animation);
                return;
            }
        }
    }
}
