/*
 * Observer for one of the APK details activity's lists. Each delivery builds a fresh
 * PackageInfoAdapter for recyclerView, then shows the matching card and fades it in. The activity
 * is passed as the adapter's context, and for kinds 0 and 2 as a second argument too.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.ApkDetailActivity;

import java.util.List;

/**
 * Fills one list of the APK details screen when its rows arrive, and fades its card in. Kind 0
 * the package info (with header badges), 1 the permissions (an empty list hides that card),
 * 2 the public intents.
 */
public final class RecyclerObserver implements Observer {
    public final ApkDetailActivity activity;
    public final RecyclerView recyclerView;
    public final byte kind;

    public RecyclerObserver(ApkDetailActivity activity, RecyclerView recyclerView, byte kind) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object result) {
        // The delivered value is cast to List; a value of any other type throws here.
        List list = (List) result;
        View card;
        switch (kind) {
            case 0: {
                // Only kind 0 hides the loading view, and a layout without that view is tolerated.
                View loading = activity.findViewById(R.id.loading);
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                PackageInfoAdapter adapter = new PackageInfoAdapter(list, activity, activity);
                adapter.primaryColor = activity.accentColor;
                recyclerView.setAdapter(adapter);
                card = activity.detailsCard;
                break;
            }
            case 1: {
                card = activity.findViewById(R.id.permissions_card_wrapper);
                // An empty permissions list hides the card and returns before any adapter is set,
                // so the fade below never runs for it.
                if (list.isEmpty()) {
                    if (card != null) {
                        card.setVisibility(View.GONE);
                    }
                    return;
                }
                // The permissions adapter uses the two-argument constructor; the other kinds pass
                // the activity a second time.
                PackageInfoAdapter adapter = new PackageInfoAdapter(list, activity);
                adapter.primaryColor = activity.accentColor;
                recyclerView.setAdapter(adapter);
                break;
            }
            // Any kind other than 0 and 1 is treated as the public intents list.
            default: {
                PackageInfoAdapter adapter = new PackageInfoAdapter(list, activity, activity);
                adapter.primaryColor = activity.accentColor;
                recyclerView.setAdapter(adapter);
                card = activity.findViewById(R.id.public_intent_card_wrapper);
                break;
            }
        }
        // Kind 0's card comes from activity.detailsCard, which may be null; a missing card skips
        // the fade, but the adapter has already been set.
        if (card != null) {
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setInterpolator(new DecelerateInterpolator());
            // Fades from transparent to opaque over 300 ms, slowing toward the end.
            animation.setDuration(300L);
            card.setVisibility(View.VISIBLE);
            card.startAnimation(animation);
        }
    }
}
