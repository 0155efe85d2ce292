/*
 * Routes click, run and dialog-button callbacks to one of several small UI actions, chosen by a
 * byte kind and fed by up to three context objects fixed at construction. The 2- and 3-argument
 * constructors build screen actions, which onClick hands straight back to the owner as a Screen.
 * The 4-argument constructor builds the built-in cases, where each case casts owner, subject and
 * extra to the types it expects, and any kind without its own case falls to building a WebDAV
 * connection intent. run and the dialog callback both funnel into onClick with a null view, so one
 * instance can act as a view listener, a posted task or a dialog button.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.PaywallActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.backups.backupLocation.BackupLocationFragment;
import flar2.appdashboard.backups.webdav.WebDAVActivity;
import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.explore.insights.InsightAppsFragment;
import flar2.appdashboard.permissionsSummary.apps.AppsFragment;
import flar2.appdashboard.runningApps.RunningFragment;
import flar2.appdashboard.unusedApps.UnusedAppsFragment;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every field is final and set once by a constructor, so the same instance repeats the same action
 * on every call.
 */
public final class ActionClickListener implements View.OnClickListener, Runnable, android.content.DialogInterface.OnClickListener {
   /**
    * A screen whose own actions this listener carries (the 2- and 3-argument constructors): each
    * click, run or dialog tap hands the kind, and the subject if any, back to the screen.
    */
   public interface Screen {
      void onScreenAction(byte kind, Object subject);
   }

   /**
    * Selects the action: a screen-defined code when screenAction is set, otherwise a switch case
    * in onClick, with unmatched values falling to the default branch.
    */
   public final byte kind;
   /**
    * For screen actions this must implement Screen, or onClick throws ClassCastException.
    */
   public final Object owner;
   public final Object subject;
   /**
    * Third context object; always null for screen actions.
    */
   public final Object extra;
   /** Set by the 2- and 3-argument constructors: the kind is the screen's, not one of the cases below. */
   public final boolean screenAction;

   public ActionClickListener(Object screen, byte kind) {
      // With no subject, onScreenAction receives null.
      this(screen, null, kind);
   }

   public ActionClickListener(Object screen, Object subject, byte kind) {
      this.kind = kind;
      this.owner = screen;
      this.subject = subject;
      this.extra = null;
      this.screenAction = true;
   }

   @Override
   public final void run() {
      // No case reads the view argument, so passing null reuses the click path when this is posted
      // as a Runnable.
      onClick((View) null);
   }

   @Override
   public final void onClick(android.content.DialogInterface dialog, int which) {
      // The dialog and button index are ignored, so every button wired to this instance runs the
      // same action.
      onClick((View) null);
   }

   /**
    * The kind chooses a switch case, and owner, subject and extra must have the types that case
    * casts them to.
    */
   public ActionClickListener(Object owner, Object subject, Object extra, byte kind) {
      this.kind = kind;
      this.owner = owner;
      this.subject = subject;
      this.extra = extra;
      this.screenAction = false;
   }

   @Override
   public final void onClick(View view) {
      // Screen actions bypass the switch entirely, so their kind codes may overlap the built-in
      // ones.
      if (screenAction) {
         ((Screen) this.owner).onScreenAction(this.kind, this.subject);
         return;
      }
      byte kind = this.kind;
      // Used by case 9.
      int hidden = View.GONE;
      // Stays true in every case except 9; the default branch passes it as the connection flag
      // when not editing.
      boolean flag = true;
      switch (kind) {
      case 0: {
         AppsFragment fragment = (AppsFragment) this.owner;
         MaterialCheckBox checkBox = (MaterialCheckBox) this.subject;
         AppListAdapter2 adapter = (AppListAdapter2) this.extra;
         // The checkbox is toggled in code and then read back, so checked holds the new state.
         checkBox.setChecked(!checkBox.isChecked());
         boolean checked = checkBox.isChecked();
         TagSelectionState selectionModel = fragment.selectionModel;
         if (checked) {
            // Checking selects every row in the differ's current list and unchecking clears the
            // selection; all rows are then rebound so their marks follow.
            selectionModel.setTags(Collections.unmodifiableList(((androidx.recyclerview.widget.AsyncListDiffer) adapter.items).getCurrentList()));
         } else {
            selectionModel.flush();
         }
         adapter.notifyItemRangeChanged(0, adapter.getItemCount());
         return;
      }
      case 1: {
         MainListAdapter adapter = (MainListAdapter) this.owner;
         androidx.recyclerview.widget.RecyclerView.ViewHolder holder = (BackupRowHolder) this.subject;
         BackupRowHolder viewHolder = (BackupRowHolder) this.extra;
         AsyncListDiffer differ = (AsyncListDiffer) adapter.itemHolder;
         try {
            // The position is negative once the holder is unbound, which the range check rejects;
            // any exception during the lookup is swallowed, so a stale tap does nothing.
            int position = holder.getBindingAdapterPosition();
            if (position >= 0 && position < differ.getCurrentList().size()) {
               BackupItem item = (BackupItem) differ.getCurrentList().get(position);
               if (item != null) {
                  ((BackupFragment) adapter.source).showBackupDetails(viewHolder.icon, item.title, item.packageName, "shareView" + position);
               }
            }
         } catch (Exception e) {
         }
         return;
      }
      case 2: {
         AppListAdapter3 adapter = (AppListAdapter3) this.owner;
         BackupApkViewHolder holder = (BackupApkViewHolder) this.subject;
         Context context = (Context) this.extra;
         androidx.recyclerview.widget.AsyncListDiffer differ = (androidx.recyclerview.widget.AsyncListDiffer) adapter.source;
         try {
            int position = holder.getBindingAdapterPosition();
            if (!differ.getCurrentList().isEmpty() && position >= 0 && position < differ.getCurrentList().size()) {
               BackupItem item = (BackupItem) differ.getCurrentList().get(position);
               if (item != null) {
                  // Status 1 maps to out of date, 2 to not installed, and any other value to up to
                  // date.
                  int status = item.status;
                  String string;
                  if (status != 1) {
                     if (status != 2) {
                        string = context.getString(R.string.up_to_date);
                     } else {
                        string = context.getString(R.string.not_installed);
                     }
                  } else {
                     string = context.getString(R.string.out_of_date);
                  }

                  com.skydoves.balloon.Balloon.Builder builder = new com.skydoves.balloon.Balloon.Builder(context);
                  builder.setTextGravity(3);
                  builder.setPaddingLeft(16);
                  builder.setPaddingRight(16);
                  builder.setPaddingTop(8);
                  builder.setPaddingBottom(8);
                  builder.setBackgroundColor(ColorUtils.resolveColor(context, 0));
                  builder.setTextSize(15.0F);
                  builder.setCornerRadius(8.0F);
                  builder.setAlpha(0.95F);
                  builder.setText(string);
                  builder.setIconDrawable(holder.status.getDrawable());
                  builder.setTextColor(context.getColor(R.color.white));
                  builder.setArrowOrientation(com.skydoves.balloon.ArrowOrientation.TOP);
                  com.skydoves.balloon.Balloon message = builder.build();
                  View anchor = holder.anchorView;
                  // Showing is posted to the anchor's message queue, while the dismiss timer
                  // starts at once, hiding the tooltip about two seconds after the tap.
                  anchor.post(() -> message.showAlignBottom(anchor));
                  message.dismissWithDelay(2000L);
               }
            }
         } catch (Exception e) {
         }
         return;
      }
      case 3: {
         MainListAdapter adapter = (MainListAdapter) this.owner;
         androidx.recyclerview.widget.RecyclerView.ViewHolder holder = (CurrentStorageViewHolder) this.subject;
         StorageItem storage = (StorageItem) this.extra;
         CopyOnWriteArrayList items = (CopyOnWriteArrayList) adapter.source;
         BackupLocationFragment fragment = (BackupLocationFragment) adapter.owner;
         try {
            // When the "pbl" feature string is "FOLDER", the tapped row's location opens as a
            // folder; otherwise it opens through its provider, but only if the bound storage's
            // provider is registered. Any exception, such as a stale position, is swallowed.
            if (FeatureFlags.getString("pbl").equals("FOLDER")) {
               fragment.openFolder(((StorageItem) items.get(holder.getBindingAdapterPosition())).location);
            } else {
               BackendType provider = storage.provider;
               if (BackupProviderRegistry.providers.containsKey(provider)) {
                  StorageItem item = (StorageItem) items.get(holder.getBindingAdapterPosition());
                  fragment.openLocation(item.provider, item.location);
               }
            }
         } catch (Exception e) {
         }
         return;
      }
      case 4: {
         MultiViewAdapter adapter = (MultiViewAdapter) this.owner;
         Context context = (Context) this.subject;
         androidx.recyclerview.widget.RecyclerView.ViewHolder holder = (ExploreHolder) this.extra;
         // More than 50 current items blocks adding a tag with a toast; at exactly 50 the new-tag
         // sheet still opens.
         if (((androidx.recyclerview.widget.AsyncListDiffer) adapter.dataSource).getCurrentList().size() > 50) {
            Toast.makeText(context, holder.itemView.getContext().getString(R.string.max_reached), Toast.LENGTH_SHORT).show();
         } else {
            ExploreFragment fragment = (ExploreFragment) adapter.secondaryItems;
            new NewTagBottomSheet().show(fragment.getParentFragmentManager(), "TAG");
         }
         return;
      }
      case 5: {
         FreezeRecyclerAdapter adapter = (FreezeRecyclerAdapter) this.owner;
         androidx.recyclerview.widget.RecyclerView.ViewHolder holder = (RunningAppViewHolder) this.subject;
         RunningAppItem item = (RunningAppItem) this.extra;
         ArrayList items = (ArrayList) adapter.items;
         int position = holder.getBindingAdapterPosition();
         if (position >= 0 && position < items.size()) {
            // A non-empty auxiliary set means selection mode, where a tap toggles the row;
            // otherwise the tap opens the app options sheet for the bound item, but only if the
            // payload listener is set.
            if (((HashSet) adapter.auxiliary).size() > 0) {
               adapter.toggleSelection(position, ((RunningAppItem) items.get(position)).packageName);
            } else {
               TaggedTask listener = (TaggedTask) adapter.payload;
               if (listener != null) {
                  String packageName = item.packageName;
                  String appName = item.label;
                  InsightAppsFragment fragment = (InsightAppsFragment) listener.target;
                  try {
                     AppOptionsBottomSheet.newInstance(fragment, packageName, appName, false).show(fragment.getParentFragmentManager(), "app_options");
                  } catch (Exception e) {
                  }
               }
            }
         }
         return;
      }
      case 6: {
         MemoryOptionsSheet sheet = (MemoryOptionsSheet) this.owner;
         ApplicationInfo info = (ApplicationInfo) this.subject;
         TextView textView = (TextView) this.extra;
         // The work runs on the shared thread pool as task kind 27, given the sheet, the app and
         // the text view.
         MainApp.threadPool.execute(new BackgroundTask5(sheet, info, textView, (byte) 27));
         return;
      }
      // case 7: moved unchanged to ActionClickListener_ScreenParts.java (absent AppActionHandler; its network-graph rows (MultiViewAdapter mode 1) are never built).
      // case 8: moved unchanged to ActionClickListener_ScreenParts.java (absent classes; no code builds this kind with four arguments).
      case 9: {
         View panel = (LinearLayout) this.owner;
         View summary = (TextView) this.subject;
         TextView arrow = (TextView) this.extra;
         // A visible panel collapses and shows the summary, and a hidden one expands and hides
         // it. The arrow glyph swaps to match.
         if (panel.getVisibility() != View.VISIBLE) {
            flag = false;
         }
         panel.setVisibility(flag ? View.GONE : View.VISIBLE);
         // 0 is View.VISIBLE, so the summary shows exactly when the panel is hidden.
         summary.setVisibility(flag ? 0 : hidden);
         arrow.setText(flag ? "\u203a" : "\u2304");
         return;
      }
      case 10: {
         RunningFragment fragment = (RunningFragment) this.owner;
         MaterialCheckBox checkBox = (MaterialCheckBox) this.subject;
         AppListAdapter2 adapter = (AppListAdapter2) this.extra;
         checkBox.setChecked(!checkBox.isChecked());
         boolean checked = checkBox.isChecked();
         QueryManager selectionModel = fragment.selectionModel;
         if (checked) {
            List list;
            // The list is wrapped while holding the adapter's monitor, and the selection model
            // receives a read-only view of it.
            synchronized (adapter) {
               list = Collections.unmodifiableList((CopyOnWriteArrayList) adapter.items);
            }
            selectionModel.selectAll(list);
         } else {
            selectionModel.clearAll();
         }
         adapter.notifyItemRangeChanged(0, ((CopyOnWriteArrayList) adapter.items).size());
         return;
      }
      case 11: {
         TagColorAdapter adapter = (TagColorAdapter) this.owner;
         ColorStateList color = (ColorStateList) this.subject;
         TagViewHolder holder = (TagViewHolder) this.extra;
         try {
            // The tapped colour becomes the selection and all rows rebind, then this row's check
            // mark is shown directly.
            adapter.selectedColor = color.getDefaultColor();
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            holder.checkMark.setVisibility(View.VISIBLE);
            TagColorBottomSheet sheet = adapter.sheet;
            String tagName = adapter.tagName;
            int defaultColor = ((ColorStateList) adapter.colors.get(holder.getBindingAdapterPosition())).getDefaultColor();
            AppRepository2 repository = sheet.repository;
            // The colour saved for the tag is read from the adapter's colour list at the row's
            // position and submitted as task kind 14; any exception along the way is swallowed.
            flar2.appdashboard.tags.TagDatabase.singleThreadExecutor.submit(new TaskRunnable(repository, tagName, defaultColor, (byte) 14));
         } catch (Exception e) {
         }
         return;
      }
      case 12: {
         TagEditBottomSheet sheet = (TagEditBottomSheet) this.owner;
         TextInputLayout layout = (TextInputLayout) this.subject;
         EditText input = (EditText) this.extra;
         // Checks run in order: empty text first, then a name already in the sheet's tags; either
         // one sets an error and leaves the sheet open.
         if (layout.getEditText().length() == 0) {
            layout.setError(sheet.requireContext().getString(R.string.tag_empty));
         } else {
            String text = input.getText().toString();
            if (TagEditBottomSheet.containsTag(sheet.tags, text)) {
               layout.setError(sheet.requireContext().getString(R.string.tag_exists));
            } else {
               try {
                  // The first letter is upper-cased, so "work" becomes "Work", and line breaks are
                  // then removed; the duplicate check above ran on the raw text, before these
                  // changes.
                  text = text.substring(0, 1).toUpperCase() + text.substring(1);
               } catch (Exception e) {
               }

               try {
                  text = text.replace("\n", "");
               } catch (Exception e) {
               }

               AppRepository2 repository = sheet.repository;
               String tagName = sheet.tagName;
               // Submits the sheet's tag name and the cleaned text as task kind 0, then dismisses
               // without waiting for it.
               flar2.appdashboard.tags.TagDatabase.singleThreadExecutor.submit(new TagTask(repository, tagName, text, (byte) 0));
               sheet.dismiss();
            }
         }
         return;
      }
      // case 13: moved unchanged to ActionClickListener_ScreenParts.java (absent classes; no code builds this kind with four arguments).
      // case 14: moved unchanged to ActionClickListener_ScreenParts.java (absent classes; no code builds this kind with four arguments).
      case 15: {
         UnusedAppsFragment fragment = (UnusedAppsFragment) this.owner;
         MaterialCheckBox checkBox = (MaterialCheckBox) this.subject;
         AppListAdapter2 adapter = (AppListAdapter2) this.extra;
         checkBox.setChecked(!checkBox.isChecked());
         boolean checked = checkBox.isChecked();
         QueryManager selectionModel = fragment.selectionModel;
         if (checked) {
            List list;
            synchronized (adapter) {
               list = Collections.unmodifiableList((CopyOnWriteArrayList) adapter.items);
            }
            selectionModel.selectAll(list);
         } else {
            selectionModel.clearAll();
         }
         adapter.notifyItemRangeChanged(0, ((CopyOnWriteArrayList) adapter.items).size());
         return;
      }
      default: {
         WebDAVActivity activity = (WebDAVActivity) this.owner;
         TextInputLayout userLayout = (TextInputLayout) this.subject;
         TextInputLayout passwordLayout = (TextInputLayout) this.extra;
         Intent intent = new Intent();
         String url = activity.serverInput.getText().toString().trim();
         if (!url.contains("://")) {
            url = "https://".concat(url);
         }

         intent.putExtra("WEBDAV_URL", url);
         String path = activity.pathLayout.getEditText().getText().toString().trim();
         // "AppDash" is appended unless already last, then doubled slashes collapse: "backups/"
         // becomes "backups//AppDash", then "backups/AppDash"; an empty path becomes "/AppDash".
         String fullPath = (!path.endsWith("AppDash") ? path.concat("/AppDash") : path).replace("//", "/");
         // A leading slash is dropped, so "/AppDash" is sent as "AppDash".
         intent.putExtra("WEBDAV_PATH", fullPath.startsWith("/") ? fullPath.replaceFirst("/", "") : fullPath);
         String username = userLayout.getEditText().getText().toString().trim();
         intent.putExtra("WEBDAV_USERNAME", username);
         if (!username.isEmpty()) {
            // only a key travels in the intent; the password itself is stored under it
            String passwordKey = "" + passwordLayout.getEditText().getText().hashCode();
            intent.putExtra("WEBDAV_PASSWORD", passwordKey);
            new DigestFactory(activity);
            DigestFactory.save(passwordKey, passwordLayout.getEditText().getText().toString());
         }

         if (activity.isEditing) {
            try {
               // When editing, the previous entry is parsed back from its URI string; its
               // certificate carries over only if the URL is unchanged, and a parse failure drops
               // it.
               Intent previous = Intent.parseUri(activity.intentData.toString(), 0);
               String cert = previous.getStringExtra("WEBDAV_CERT");
               if (cert != null && url.equals(previous.getStringExtra("WEBDAV_URL"))) {
                  intent.putExtra("WEBDAV_CERT", cert);
               }
            } catch (URISyntaxException e) {
            }
         }

         // The flag is true for a new connection; when editing, it is true only if the edited
         // entry's URI equals the stored "pbdwd" string.
         activity.startConnectionTask(intent, activity.isEditing ? activity.intentData.toString().equals(FeatureFlags.getString("pbdwd")) : flag);
         return;
      }
      }
   }
}
