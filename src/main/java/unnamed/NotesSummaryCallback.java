/*
 * Applies results from the notes summary screen to its fragment. The type byte fixed at
 * construction decides how a result is read, and onChanged forwards LiveData values to onResult,
 * so one class can serve either as a ResultCallback or as an observer. Type 0 takes a search
 * query, 1 a selection map that drives action mode, 2 a list of adapter positions to rebind, and
 * any other value a file path to share or report as failed. Views, the adapter and the floating
 * button are read from the fragment each time they are needed, and the activity comes from
 * AppContext.activityRef.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class NotesSummaryCallback implements ResultCallback, androidx.lifecycle.Observer<Object> {
    /** As a LiveData observer: each new value is a result. */
    @Override
    public final void onChanged(Object value) {
        onResult(value);
    }

   /**
    * Chooses how onResult casts and uses its argument; a result of any other type fails the cast.
    */
   public final byte type;
   public final NotesSummaryFragment fragment;

   public NotesSummaryCallback(final NotesSummaryFragment fragment, final byte type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final void onResult(final Object result) {
      switch (this.type) {
         case 0: {
            String query = (String)result;
            NotesSummaryAdapter adapter = this.fragment.adapter;
            adapter.searchQuery = query;
            // Every row, from 0 up to getItemCount(), is rebound with the SEARCH_HIGHLIGHT
            // payload, so binding code can tell this update apart from a full one.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "SEARCH_HIGHLIGHT");
            break;
         }
         case 1: {
            Map selection = (Map)result;
            NotesSummaryFragment current;
            AnimationSet set;
            if (!selection.isEmpty()) {
               current = this.fragment;
               // The entry effects run only while the action mode bar is hidden, so later changes
               // to a non-empty selection update only the count text below.
               if (current.actionModeView.getVisibility() == View.GONE) {
                  current = this.fragment;
                  current.actionModeView.setVisibility(View.VISIBLE);
                  current = this.fragment;
                  current.searchIcon.setImageDrawable(((Context) AppContext.activityRef.get()).getDrawable(R.drawable.magnifier_to_line));
                  current = this.fragment;
                  ((AnimatedVectorDrawable)current.searchIcon.getDrawable()).start();
                  set = new AnimationSet(true);
                  // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the toolbar widens by 10% about
                  // its own centre while moving up 13.5 pixels over 300 ms; the bar then scales up
                  // from 90% and fades in.
                  Animation scale = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.0F, 1, 0.5F, 1, 0.5F);
                  scale.setDuration(300L);
                  Animation second = new TranslateAnimation(0.0F, 0.0F, 0.0F, -13.5F);
                  second.setDuration(300L);
                  Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                  fadeOut.setDuration(300L);
                  set.addAnimation(scale);
                  set.addAnimation(second);
                  set.setInterpolator(new DecelerateInterpolator());
                  current = this.fragment;
                  current.toolbar.startAnimation(set);
                  set = new AnimationSet(true);
                  scale = new ScaleAnimation(0.9F, 1.0F, 0.9F, 1.0F, 1, 0.5F, 1, 0.5F);
                  scale.setDuration(300L);
                  second = new AlphaAnimation(0.0F, 1.0F);
                  second.setDuration(300L);
                  set.addAnimation(scale);
                  set.addAnimation(second);
                  set.setInterpolator(new DecelerateInterpolator());
                  current = this.fragment;
                  current.actionModeView.startAnimation(set);
                  current = this.fragment;
                  current.fab.hide();
                  ActionModeHelper.onActionModeStarted((Activity) AppContext.activityRef.get());
               }

               current = this.fragment;
               // The count comes from the map size, so a map with three entries formats
               // actionmode_n_selected with 3.
               String countText = current.getString(R.string.actionmode_n_selected, selection.size());
               current.actionModeCount.setText(countText);
            } else {
               // An empty map ends action mode, and this branch runs for every empty result,
               // whether or not the bar was showing.
               current = this.fragment;
               current.actionModeView.setVisibility(View.GONE);

               // If the reverse icon fails to load, the error is printed and the drawable already
               // on the icon is the one started below.
               try {
                  current = this.fragment;
                  current.searchIcon.setImageDrawable(((Context) AppContext.activityRef.get()).getDrawable(R.drawable.line_to_magnifier));
               } catch (IllegalArgumentException e) {
                  e.printStackTrace();
               }

               current = this.fragment;
               ((AnimatedVectorDrawable)current.searchIcon.getDrawable()).start();
               Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
               fadeIn.setDuration(300L);
               fadeIn.setFillAfter(true);
               set = new AnimationSet(true);
               Animation scale = new ScaleAnimation(1.0F, 0.9F, 1.0F, 1.0F, 1, 0.5F, 1, 0.5F);
               scale.setDuration(300L);
               Animation translate = new TranslateAnimation(0.0F, 0.0F, 0.0F, 13.0F);
               translate.setDuration(300L);
               Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
               fadeOut.setDuration(300L);
               current = this.fragment;
               // The horizontal shrink to 90% is added only outside landscape, while the fade-out
               // and the 13-pixel downward move always run.
               if (current.requireActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                  set.addAnimation(scale);
               }

               set.addAnimation(fadeOut);
               set.addAnimation(translate);
               set.setInterpolator(new DecelerateInterpolator());
               current = this.fragment;
               current.actionModeView.startAnimation(set);
               current = this.fragment;
               current.fab.show();
               ActionModeHelper.onActionModeFinished((Activity) AppContext.activityRef.get());
            }
            break;
         }
         case 2: {
            List positions = (List)result;
            if (positions != null && !positions.isEmpty()) {
               // Each Integer position is unboxed and rebound on its own; a null or empty list
               // notifies nothing.
               for(int position : (List<Integer>)positions) {
                  NotesSummaryAdapter adapter = this.fragment.adapter;
                  adapter.notifyItemChanged(position);
               }
            }
            break;
         }
         default: {
            String path = (String)result;
            if (path != null) {
               File file = new File(path);
               Context context = (Context)AppContext.activityRef.get();
               // The file is exposed as a content URI through the app's FileProvider authority,
               // and that URI is what the SEND intent carries as its stream.
               Uri uri = FileProvider.getUriForFile(context, "flar2.appdashboard.fileprovider", file);
               Intent send = new Intent("android.intent.action.SEND");
               send.setType("*/*");
               send.putExtra("android.intent.extra.STREAM", uri);
               NotesSummaryFragment owner = this.fragment;
               Intent chooser = Intent.createChooser(send, owner.requireActivity().getString(R.string.choose));

               try {
                  // From here to the chooser launch, any exception is dropped silently, with no
                  // message to the user.
                  chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                  // Flag 65536 is PackageManager.MATCH_DEFAULT_ONLY, and mode 3 combines the read
                  // and write URI grants, so each activity that resolves the chooser gets access
                  // to the file before the chooser starts.
                  for(ResolveInfo info : this.fragment.requireContext().getPackageManager().queryIntentActivities(chooser, 65536)) {
                     String packageName = info.activityInfo.packageName;
                     ((MainActivity) AppContext.activityRef.get()).grantUriPermission(packageName, uri, 3);
                  }

                  NotesSummaryFragment target = this.fragment;
                  target.startActivity(chooser);
               } catch (Exception e) {
                  ;
               }
            } else {
               // A null path means extraction failed, which is reported with a short toast.
               NotesSummaryFragment owner = this.fragment;
               Context context = (Context)AppContext.activityRef.get();
               String message = owner.requireActivity().getString(R.string.extraction_failed);
               Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
         }
      }

   }
}
