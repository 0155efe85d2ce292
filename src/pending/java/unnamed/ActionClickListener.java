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
 * One listener serves sixteen click actions, chosen by kind. Owner, subject and extra are cast
 * differently in each case, so a kind paired with the wrong argument types throws
 * ClassCastException only when the view is clicked.
 */
public final class ActionClickListener implements View.OnClickListener {
   public final byte kind;
   public final Object owner;
   public final Object subject;
   public final Object extra;

   public ActionClickListener(Object owner, Object subject, Object extra, byte kind) {
      this.kind = kind;
      this.owner = owner;
      this.subject = subject;
      this.extra = extra;
   }

   @Override
   public final void onClick(View view) {
      byte kind = this.kind;
      // 8 is View.GONE, used by case 9.
      int hidden = 8;
      // Case 9 clears this when its panel is not visible. The default branch passes it unchanged,
      // as true, for a new WebDAV entry.
      boolean flag = true;
      // Kinds 0 to 15 have their own cases. Any other value falls through to the WebDAV save in
      // the default branch.
      switch (kind) {
      case 0: {
         AppsFragment fragment = (AppsFragment) this.owner;
         MaterialCheckBox checkBox = (MaterialCheckBox) this.subject;
         AppListAdapter2 adapter = (AppListAdapter2) this.extra;
         // The box is flipped here and its new state is read back, so the selection follows what
         // the box now shows.
         checkBox.setChecked(!checkBox.isChecked());
         boolean checked = checkBox.isChecked();
         TagSelectionState selectionModel = fragment.selectionModel;
         if (checked) {
            // Checking selects every row in the differ's current list. Unchecking clears the whole
            // selection.
            selectionModel.setTags(Collections.unmodifiableList(((androidx.recyclerview.widget.AsyncListDiffer) adapter.items).getCurrentList()));
         } else {
            selectionModel.flush();
         }
         // All rows are rebound so each one redraws its own check state.
         adapter.notifyRangeChanged(0, adapter.getItemCount());
         return;
      }
      case 1: {
         MainListAdapter adapter = (MainListAdapter) this.owner;
         ItemHolder holder = (DevViewHolder) this.subject;
         DevViewHolder viewHolder = (DevViewHolder) this.extra;
         AsyncListDiffer differ = (AsyncListDiffer) adapter.itemHolder;
         try {
            int position = holder.getItemAdapterPosition();
            // A negative position, or one at or past the list size, is ignored and the click does
            // nothing.
            if (position >= 0 && position < differ.getCurrentList().size()) {
               BackupItem item = (BackupItem) differ.getCurrentList().get(position);
               if (item != null) {
                  ((BackupFragment) adapter.payload).showBackupDetails(viewHolder.iconImage, item.source.toString(), item.title, "shareView" + position);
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
            int position = holder.getItemAdapterPosition();
            if (!differ.getCurrentList().isEmpty() && position >= 0 && position < differ.getCurrentList().size()) {
               BackupApkItem item = (BackupApkItem) differ.getCurrentList().get(position);
               if (item != null) {
                  // Status 1 shows out_of_date, 2 shows not_installed, and any other value shows
                  // up_to_date.
                  int status = StringUtils.ordinalOf(item.status);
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

                  ToastBuilder builder = new ToastBuilder(context);
                  builder.gravity = 3;
                  builder.setPaddingLeft(16);
                  builder.setPaddingRight(16);
                  builder.setPaddingTop(8);
                  builder.setPaddingBottom(8);
                  builder.backgroundColor = ColorUtils.resolveColor(context, 0);
                  builder.textSize = 15.0F;
                  builder.setCornerRadius(8.0F);
                  builder.alpha = 0.95F;
                  builder.text = string;
                  builder.icon = adapter.statusIcon;
                  builder.color = context.getColor(R.color.white);
                  builder.setStyle(5);
                  Message message = builder.build();
                  View anchor = holder.anchorView;
                  anchor.post(new ShowMessageRunnable(message, anchor, message, anchor, (byte) 2));
                  // The message stays for 2000 ms.
                  message.show(2000L);
               }
            }
         } catch (Exception e) {
         }
         return;
      }
      case 3: {
         MainListAdapter adapter = (MainListAdapter) this.owner;
         ItemHolder holder = (CurrentStorageViewHolder) this.subject;
         StorageItem storage = (StorageItem) this.extra;
         CopyOnWriteArrayList items = (CopyOnWriteArrayList) adapter.payload;
         BackupLocationFragment fragment = (BackupLocationFragment) adapter.fragment;
         try {
            // With the "pbl" flag set to "FOLDER", any location opens as a folder. Otherwise only
            // providers registered in BackupProviderRegistry open. An index error from the lookup
            // is swallowed.
            if (FeatureFlags.getString("pbl").equals("FOLDER")) {
               fragment.openFolder(((StorageItem) items.get(holder.getItemAdapterPosition())).location);
            } else {
               StorageProvider provider = storage.provider;
               if (BackupProviderRegistry.providers.containsKey(provider)) {
                  // The item is read from the payload list at the current position, not from the
                  // bound storage item.
                  StorageItem item = (StorageItem) items.get(holder.getItemAdapterPosition());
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
         ItemHolder holder = (ExploreViewHolder) this.extra;
         // The limit is 50. Fifty entries still open the sheet, and 51 or more show max_reached.
         if (((androidx.recyclerview.widget.AsyncListDiffer) adapter.dataSource).getCurrentList().size() > 50) {
            Toast.makeText(context, holder.itemView.getContext().getString(R.string.max_reached), Toast.LENGTH_SHORT).show();
         } else {
            BaseFragment fragment = (ExploreFragment) adapter.host;
            new NewTagBottomSheet().show(fragment.getParentManager(), "TAG");
         }
         return;
      }
      case 5: {
         FreezeRecyclerAdapter adapter = (FreezeRecyclerAdapter) this.owner;
         ItemHolder holder = (RunningAppViewHolder) this.subject;
         RunningAppItem item = (RunningAppItem) this.extra;
         ArrayList items = (ArrayList) adapter.items;
         int position = holder.getItemAdapterPosition();
         if (position >= 0 && position < items.size()) {
            // While any row is selected, a tap toggles that row's selection instead of opening the
            // options sheet.
            if (((HashSet) adapter.selectedItems).size() > 0) {
               adapter.toggleSelection(position, ((RunningAppItem) items.get(position)).packageName);
            } else {
               TaggedTask listener = (TaggedTask) adapter.listener;
               if (listener != null) {
                  String packageName = item.packageName;
                  String appName = item.appName;
                  InsightAppsFragment fragment = (InsightAppsFragment) listener.fragment;
                  try {
                     AppOptionsBottomSheet.newInstance(fragment, packageName, appName, false).show(fragment.getParentManager(), "app_options");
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
         // The work runs on MainApp.threadPool, not on the thread handling the click.
         MainApp.threadPool.execute(new BackgroundTask5(sheet, info, textView, (byte) 27));
         return;
      }
      case 7: {
         MultiViewAdapter adapter = (MultiViewAdapter) this.owner;
         ItemHolder holder = (AppViewHolder) this.subject;
         Context context = (Context) this.extra;
         androidx.recyclerview.widget.AsyncListDiffer differ = (androidx.recyclerview.widget.AsyncListDiffer) adapter.dataSource;
         try {
            int position = holder.getItemAdapterPosition();
            if (position >= 0 && position < differ.getCurrentList().size()) {
               AppItem item = (AppItem) differ.getCurrentList().get(position);
               if (item != null) {
                  AppActionHandler handler = (AppActionHandler) adapter.host;
                  String packageName = item.packageName;
                  // The label is looked up from the package at click time rather than taken from
                  // the item.
                  handler.onAppClicked(packageName, PackageUtils.getAppLabel(context, packageName), item.title, item.tint.getDefaultColor(), item.details);
               }
            }
         } catch (Exception e) {
         }
         return;
      }
      case 8: {
         PaywallActivity activity = (PaywallActivity) this.owner;
         TextInputEditText dateField = (TextInputEditText) this.subject;
         long[] selectedDate = (long[]) this.extra;
         // The tag check stops a second picker from opening on a double tap. Nothing opens while
         // the activity is finishing or destroyed.
         if (!activity.isFinishing() && !activity.isDestroyed() && activity.getHostManager().findByTag("order_date") == null) {
            long stored = selectedDate[0];
            // A stored value of zero or less means no date has been chosen, so the calendar opens
            // at the fixed default.
            long openAt = stored <= 0L ? 1577836800000L : stored;
            ConstraintsBuilder builder = new ConstraintsBuilder();
            builder.start = ConstraintsBuilder.defaultStart;
            int defaultEnd = ConstraintsBuilder.defaultEnd;
            builder.validator = new MinDateValidator(Long.MIN_VALUE);
            // The start, the end and the validator set here replace the defaults assigned just
            // above. Dates after the end are rejected.
            builder.start = 1388534400000L;
            builder.end = 1704067200000L;
            builder.openAt = openAt;
            builder.validator = new MaxDateValidator(1704067200000L);
            RangeBounds bounds = builder.build();
            RangeValue end = bounds.end;
            RangeValue start = bounds.start;
            DateSelection selection = new DateSelection();
            long current = selectedDate[0];
            Long initial;
            // Only a positive stored date preselects a day. Otherwise the picker opens with
            // nothing selected.
            if (current > 0L) {
               initial = current;
            } else {
               initial = null;
            }

            if (initial != null) {
               selection.selection = DateUtils.canonicalize(initial);
            }

            // pick the month to open: the selected one if in range, else today if in range, else the start
            if (bounds.openAt == null) {
               RangeValue month;
               if (selection.getSelectedDays().isEmpty()
                     || (month = RangeValue.fromMillis((Long) selection.getSelectedDays().iterator().next())).compareTo(start) < 0
                     || month.compareTo(end) > 0) {
                  month = new RangeValue(DateUtils.today());
                  if (month.compareTo(start) >= 0 && month.compareTo(end) <= 0) {
                     start = month;
                  }
               } else {
                  start = month;
               }
               bounds.openAt = start;
            }

            DatePickerFragment picker = new DatePickerFragment<>();
            Bundle bundle = new Bundle();
            bundle.putInt("OVERRIDE_THEME_RES_ID", 0);
            bundle.putParcelable("DATE_SELECTOR_KEY", selection);
            bundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", bounds);
            bundle.putParcelable("DAY_VIEW_DECORATOR_KEY", null);
            bundle.putInt("TITLE_TEXT_RES_ID_KEY", R.string.order_restore_date_hint);
            bundle.putCharSequence("TITLE_TEXT_KEY", null);
            bundle.putInt("INPUT_MODE_KEY", 0);
            bundle.putInt("POSITIVE_BUTTON_TEXT_RES_ID_KEY", 0);
            bundle.putCharSequence("POSITIVE_BUTTON_TEXT_KEY", null);
            bundle.putInt("POSITIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY", 0);
            bundle.putCharSequence("POSITIVE_BUTTON_CONTENT_DESCRIPTION_KEY", null);
            bundle.putInt("NEGATIVE_BUTTON_TEXT_RES_ID_KEY", 0);
            bundle.putCharSequence("NEGATIVE_BUTTON_TEXT_KEY", null);
            bundle.putInt("NEGATIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY", 0);
            bundle.putCharSequence("NEGATIVE_BUTTON_CONTENT_DESCRIPTION_KEY", null);
            picker.putArguments(bundle);
            // The same long[] goes to the listener. Index 0 is what the next click reads as the
            // stored date.
            DateField listener = new DateField(selectedDate, dateField);
            picker.positiveListeners.add(listener);
            picker.show(activity.getHostManager(), "order_date");
         }
         return;
      }
      case 9: {
         View panel = (LinearLayout) this.owner;
         View summary = (TextView) this.subject;
         TextView arrow = (TextView) this.extra;
         // 0 is View.VISIBLE. A visible panel collapses and shows the summary, and a hidden one
         // expands and hides it. The arrow glyph swaps to match.
         if (panel.getVisibility() != 0) {
            flag = false;
         }
         panel.setVisibility(flag ? 8 : 0);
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
         FreezeSelectionChecker selectionModel = fragment.selectionModel;
         if (checked) {
            List list;
            // The list is wrapped while holding the adapter's lock.
            synchronized (adapter) {
               list = Collections.unmodifiableList((CopyOnWriteArrayList) adapter.items);
            }
            selectionModel.selectAll(list);
         } else {
            selectionModel.clearSelection();
         }
         // All rows are rebound so every check mark matches the new selection.
         adapter.notifyRangeChanged(0, ((CopyOnWriteArrayList) adapter.items).size());
         return;
      }
      case 11: {
         TagColorAdapter adapter = (TagColorAdapter) this.owner;
         ColorStateList color = (ColorStateList) this.subject;
         TagViewHolder holder = (TagViewHolder) this.extra;
         try {
            // The chosen colour is stored before the rebind so every row compares against it. This
            // row's check mark is then shown directly.
            adapter.selectedColor = color.getDefaultColor();
            adapter.notifyRangeChanged(0, adapter.getItemCount());
            holder.checkMark.setVisibility(0);
            TagColorBottomSheet sheet = adapter.sheet;
            String tagName = adapter.tagName;
            // The saved colour is read from the adapter's list at the current position, not from
            // the clicked colour.
            int defaultColor = ((ColorStateList) adapter.colors.get(holder.getItemAdapterPosition())).getDefaultColor();
            TagRepository repository = sheet.repository;
            repository.executor.submit(new TaskRunnable(repository, tagName, defaultColor, (byte) 14));
         } catch (Exception e) {
         }
         return;
      }
      case 12: {
         TagEditBottomSheet sheet = (TagEditBottomSheet) this.owner;
         TextInputLayout layout = (TextInputLayout) this.subject;
         EditText input = (EditText) this.extra;
         // An empty name sets tag_empty and a duplicate sets tag_exists. Neither case saves
         // anything or closes the sheet.
         if (layout.getEditText().length() == 0) {
            layout.setError(sheet.requireHostContext().getString(R.string.tag_empty));
         } else {
            String text = input.getText().toString();
            // The duplicate check runs on the raw text, before the capitalising and newline
            // removal below.
            if (TagEditBottomSheet.containsTag(sheet.tags, text)) {
               layout.setError(sheet.requireHostContext().getString(R.string.tag_exists));
            } else {
               try {
                  // Only the first character is upper-cased. For example, "work" becomes "Work".
                  text = text.substring(0, 1).toUpperCase() + text.substring(1);
               } catch (Exception e) {
               }

               try {
                  text = text.replace("\n", "");
               } catch (Exception e) {
               }

               TagRepository repository = sheet.repository;
               String tagName = sheet.tagName;
               // The rename is queued on the repository executor, and the sheet is dismissed
               // without waiting for it.
               repository.executor.submit(new TagTask(repository, tagName, text, (byte) 0));
               sheet.dismissSheet();
            }
         }
         return;
      }
      case 13: {
         IdAdapter adapter = (IdAdapter) this.owner;
         Context context = (Context) this.subject;
         ItemHolder holder = (TagItemViewHolder) this.extra;
         List tags = adapter.tags;
         try {
            // More than 50 tags shows max_reached. Taps are ignored while a tag is being edited.
            if (tags.size() > 50) {
               Toast.makeText(context, context.getString(R.string.max_reached), Toast.LENGTH_SHORT).show();
            } else if (!adapter.editing) {
               TagData tag = new TagData(null, null, 2);
               // A placeholder tag is inserted at the clicked row's position.
               tags.add(holder.getItemAdapterPosition(), tag);
               int position = holder.getItemAdapterPosition();
               if (position >= 0 && position < tags.size()) {
                  // The insert is announced, then every row from the position to the end is
                  // rebound because their positions shifted.
                  adapter.observers.notifyInserted(position, 1);
                  adapter.notifyRangeChanged(position, tags.size() - position);
               }
            }
         } catch (Exception e) {
         }
         return;
      }
      case 14: {
         IdAdapter adapter = (IdAdapter) this.owner;
         ErrorFieldHolder holder = (ErrorFieldHolder) this.subject;
         Context context = (Context) this.extra;
         List tags = adapter.tags;
         int size = tags.size();
         TextInputLayout layout = holder.inputLayout;
         // This check stops at 50 or more.
         if (size >= 50) {
            layout.setError(context.getString(R.string.max_reached));
         } else {
            EditText input = holder.inputText;
            if (layout.getEditText().length() == 0) {
               layout.setError(context.getString(R.string.tag_empty));
            } else {
               String text = input.getText().toString();
               if (IdAdapter.containsTag(tags, text)) {
                  layout.setError(context.getString(R.string.tag_exists));
               } else {
                  try {
                     text = text.substring(0, 1).toUpperCase() + text.substring(1);
                  } catch (Exception e) {
                  }

                  try {
                     text = text.replace("\n", "");
                  } catch (Exception e) {
                  }

                  // The colour is picked from the existing tags before the new tag joins them.
                  ColorStateList colors = adapter.nextColor(tags);
                  TagData tag = new TagData(text, colors, 0);
                  // The new tag is only published through addedTag. This listener does not add it
                  // to the list.
                  adapter.addedTag.setValue(tag);
                  input.setText("");
                  ((InputMethodManager) context.getSystemService("input_method"))
                        .hideSoftInputFromWindow(input.getApplicationWindowToken(), 2);
                  // Clearing editing lets the add action in case 13 insert again.
                  adapter.editing = false;
               }
            }
         }
         return;
      }
      case 15: {
         UnusedAppsFragment fragment = (UnusedAppsFragment) this.owner;
         MaterialCheckBox checkBox = (MaterialCheckBox) this.subject;
         AppListAdapter2 adapter = (AppListAdapter2) this.extra;
         checkBox.setChecked(!checkBox.isChecked());
         boolean checked = checkBox.isChecked();
         FreezeSelectionChecker selectionModel = fragment.selectionModel;
         if (checked) {
            List list;
            synchronized (adapter) {
               list = Collections.unmodifiableList((CopyOnWriteArrayList) adapter.items);
            }
            selectionModel.selectAll(list);
         } else {
            selectionModel.clearSelection();
         }
         adapter.notifyRangeChanged(0, ((CopyOnWriteArrayList) adapter.items).size());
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
         // The path always ends in AppDash, doubled slashes are collapsed, and the first leading
         // slash is dropped. For example, "/backups/" becomes "backups/AppDash", and an empty path
         // becomes "AppDash".
         String fullPath = (!path.endsWith("AppDash") ? path.concat("/AppDash") : path).replace("//", "/");
         intent.putExtra("WEBDAV_PATH", fullPath.startsWith("/") ? fullPath.replaceFirst("/", "") : fullPath);
         String username = userLayout.getEditText().getText().toString().trim();
         intent.putExtra("WEBDAV_USERNAME", username);
         // With an empty username, no password extra is sent and nothing is saved.
         if (!username.isEmpty()) {
            // only a key travels in the intent; the password itself is stored under it
            String passwordKey = "" + passwordLayout.getEditText().getText().hashCode();
            intent.putExtra("WEBDAV_PASSWORD", passwordKey);
            new DigestFactory(activity);
            DigestFactory.save(passwordKey, passwordLayout.getEditText().getText().toString());
         }

         if (activity.isEditing) {
            try {
               // When editing, the stored certificate is kept only if the URL is unchanged. An
               // unparsable previous entry simply drops it.
               Intent previous = Intent.parseUri(activity.intentData.toString(), 0);
               String cert = previous.getStringExtra("WEBDAV_CERT");
               if (cert != null && url.equals(previous.getStringExtra("WEBDAV_URL"))) {
                  intent.putExtra("WEBDAV_CERT", cert);
               }
            } catch (URISyntaxException e) {
            }
         }

         // When editing, the second argument is whether the edited entry equals the "pbdwd" flag
         // value.
         activity.startConnectionTask(intent, activity.isEditing ? activity.intentData.toString().equals(FeatureFlags.getString("pbdwd")) : flag);
         return;
      }
      }
   }
}
