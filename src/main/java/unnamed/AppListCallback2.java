/*
 * Takes a List, either as a LiveData observer or as a result callback, and shows it in one card of
 * an app detail fragment; kind chooses the card. Each branch wraps the list in a
 * PackageInfoAdapter tinted with the fragment's accent color, sets it on the given RecyclerView,
 * then makes the card wrapper visible and fades it in over 300 ms. Kind 0 also hides the loading
 * view. Kind 1 hides the permissions card instead when the list is empty.
 */
package unnamed;

import androidx.lifecycle.Observer;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.ApkDetailFragment;

import java.util.List;

public final class AppListCallback2 implements ResultCallback, Observer {

   /**
    * 0 is the details card, 1 the permissions card, and any other value the public intent card.
    */
   public final byte kind;
   public final ApkDetailFragment fragment;
   public final RecyclerView recyclerView;

   public AppListCallback2(ApkDetailFragment fragment, RecyclerView recyclerView, byte kind) {
      this.kind = kind;
      this.fragment = fragment;
      this.recyclerView = recyclerView;
   }

   /** The LiveData observer call: hands the value to onResult. */
   @Override
   public final void onChanged(Object value) {
      onResult(value);
   }

   @Override
   public final void onResult(Object result) {
      byte kind = this.kind;

      RecyclerView recyclerView = this.recyclerView;
      ApkDetailFragment fragment = this.fragment;
      // The cast runs before the switch, so a result that is not a List throws ClassCastException
      // whatever the kind.
      List list = (List) result;
      switch (kind) {
         case 0: {
            try {
               // The catch covers a missing root or loading view, so the list is still shown.
               fragment.rootView.findViewById(R.id.loading).setVisibility(View.GONE);
            } catch (NullPointerException e) {
            }
            // This adapter also gets the fragment; the permissions branch uses the two-argument
            // constructor.
            PackageInfoAdapter adapter = new PackageInfoAdapter(list, (Context) AppHolder.appContextProvider.get(), fragment);
            adapter.primaryColor = fragment.accentColor;
            recyclerView.setAdapter(adapter);
            // Alpha goes from 0 to 1, and the decelerate interpolator slows the fade as it ends.
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(300L);
            fragment.detailsCardWrapper.setVisibility(View.VISIBLE);
            fragment.detailsCardWrapper.startAnimation(animation);
            break;
         }
         case 1:
            // An empty permission list hides the whole card and does not show an empty list. A
            // null root view is caught, and the card is left as it was.
            if (list.size() == 0) {
               try {
                  fragment.rootView.findViewById(R.id.permissions_card_wrapper).setVisibility(View.GONE);
                  break;
               } catch (NullPointerException e) {
                  break;
               }
            } else {
               PackageInfoAdapter adapter = new PackageInfoAdapter(list, (Context) AppHolder.appContextProvider.get());
               adapter.primaryColor = fragment.accentColor;
               recyclerView.setAdapter(adapter);
               Animation animation = new AlphaAnimation(0.0F, 1.0F);
               animation.setInterpolator(new DecelerateInterpolator());
               animation.setDuration(300L);
               // The permissions and intent wrappers are looked up in the root view on each call;
               // the details wrapper is a field of the fragment.
               View wrapper = fragment.rootView.findViewById(R.id.permissions_card_wrapper);
               wrapper.setVisibility(View.VISIBLE);
               wrapper.startAnimation(animation);
               break;
            }
         default: {
            PackageInfoAdapter adapter = new PackageInfoAdapter(list, (Context) AppHolder.appContextProvider.get(), fragment);
            adapter.primaryColor = fragment.accentColor;
            recyclerView.setAdapter(adapter);
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(300L);
            View wrapper = fragment.rootView.findViewById(R.id.public_intent_card_wrapper);
            wrapper.setVisibility(View.VISIBLE);
            wrapper.startAnimation(animation);
            break;
         }
      }
   }
}
