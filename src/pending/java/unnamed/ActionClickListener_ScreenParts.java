/*
 * Runs one of four click actions chosen by kind, each reading owner, subject and extra as
 * different types. Kind 7 passes a tapped app row to the adapter's host. Kind 8 opens a date
 * picker limited to a fixed range, sharing a one-element long array with the picker's listener so
 * the chosen date carries over to the next click. Kinds 13 and 14 edit one adapter's tag list: 13
 * inserts a placeholder row only while editing is false, and 14 validates the typed text,
 * publishes the tag and sets editing back to false.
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
 * Out of the build: ActionClickListener's four-argument kinds 7, 8, 13 and 14, moved unchanged out
 * of ActionClickListener. They need absent classes (AppActionHandler, ConstraintsBuilder, RangeValue,
 * DatePickerFragment, DateField, Min/MaxDateValidator, DateUtils, TagItemViewHolder, ErrorFieldHolder,
 * IdAdapter's tag editing members) and no code builds these kinds with four arguments.
 *
 * Original class comment:
 * One listener serves sixteen click actions, chosen by kind. Owner, subject and extra are cast
 * differently in each case, so a kind paired with the wrong argument types throws
 * ClassCastException only when the view is clicked.
 */
final class ActionClickListener_ScreenParts {
   /**
    * Selects the branch in onClick. Any kind other than 7, 8, 13 or 14 does nothing.
    */
   public byte kind;
   /**
    * These three are untyped and cast per kind, so whoever sets them must match their types to the
    * kind.
    */
   public Object owner;
   public Object subject;
   public Object extra;

   public final void onClick(View view) {
      switch (kind) {
      case 7: {
         MultiViewAdapter adapter = (MultiViewAdapter) this.owner;
         androidx.recyclerview.widget.RecyclerView.ViewHolder holder = (AppViewHolder) this.subject;
         Context context = (Context) this.extra;
         // The adapter's data source must be an AsyncListDiffer. Its current list is the snapshot
         // that the holder's position indexes into.
         androidx.recyclerview.widget.AsyncListDiffer differ = (androidx.recyclerview.widget.AsyncListDiffer) adapter.dataSource;
         try {
            // An unbound or removed holder reports -1 (RecyclerView.NO_POSITION). The range check
            // drops that case, and also stale positions past the end of the list.
            int position = holder.getBindingAdapterPosition();
            if (position >= 0 && position < differ.getCurrentList().size()) {
               AppItem item = (AppItem) differ.getCurrentList().get(position);
               if (item != null) {
                  // The adapter's host must implement AppActionHandler. The tint's default colour
                  // is passed as the row colour.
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
         if (!activity.isFinishing() && !activity.isDestroyed() && activity.getSupportFragmentManager().findFragmentByTag("order_date") == null) {
            // Index 0 of the shared array holds the stored date in milliseconds.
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
            // build() turns the builder into the bounds passed to the picker as
            // CALENDAR_CONSTRAINTS_KEY.
            RangeBounds bounds = builder.build();
            RangeValue end = bounds.end;
            RangeValue start = bounds.start;
            DateSelection selection = new DateSelection();
            // The array is read again here, and the same positive test decides whether a day is
            // preselected.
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
               // For example, a selected day before start, or after end, falls through to today.
               // If today is also outside the range, start stays the range start.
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
            // These keys match the Material date picker's argument layout. The zero and null
            // entries leave theme, titles and button texts unset, and only the title resource is
            // given.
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
            // The picker is shown under the same tag that the guard above checks, so a second tap
            // finds it and does nothing.
            picker.show(activity.getSupportFragmentManager(), "order_date");
         }
         return;
      }
      case 13: {
         IdAdapter adapter = (IdAdapter) this.owner;
         Context context = (Context) this.subject;
         androidx.recyclerview.widget.RecyclerView.ViewHolder holder = (TagItemViewHolder) this.extra;
         List tags = adapter.tags;
         try {
            // More than 50 tags shows max_reached. Taps are ignored while a tag is being edited.
            if (tags.size() > 50) {
               Toast.makeText(context, context.getString(R.string.max_reached), Toast.LENGTH_SHORT).show();
            } else if (!adapter.editing) {
               AppEntry2 tag = new AppEntry2(null, null, 2);
               // A placeholder tag is inserted at the clicked row's position.
               tags.add(holder.getBindingAdapterPosition(), tag);
               // The position is read again after the insert. The bounds check skips the
               // notifications when it is invalid.
               int position = holder.getBindingAdapterPosition();
               if (position >= 0 && position < tags.size()) {
                  // The insert is announced, then every row from the position to the end is
                  // rebound because their positions shifted.
                  adapter.observers.notifyInserted(position, 1);
                  adapter.notifyItemRangeChanged(position, tags.size() - position);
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
            // Only zero length counts as empty, so text made of spaces passes this check.
            if (layout.getEditText().length() == 0) {
               layout.setError(context.getString(R.string.tag_empty));
            } else {
               String text = input.getText().toString();
               // The duplicate check runs on the raw text, before the capitalisation and
               // line-break removal below.
               if (IdAdapter.containsTag(tags, text)) {
                  layout.setError(context.getString(R.string.tag_exists));
               } else {
                  try {
                     // The first character is upper-cased, so "work" becomes "Work". A
                     // one-character text still works because substring(1) is empty.
                     text = text.substring(0, 1).toUpperCase() + text.substring(1);
                  } catch (Exception e) {
                  }

                  try {
                     // Every line break is removed, so "a\nb" becomes "ab".
                     text = text.replace("\n", "");
                  } catch (Exception e) {
                  }

                  // The colour is picked from the existing tags before the new tag joins them.
                  ColorStateList colors = adapter.nextColor(tags);
                  AppEntry2 tag = new AppEntry2(text, colors, 0);
                  // The new tag is only published through addedTag. This listener does not add it
                  // to the list.
                  adapter.addedTag.setValue(tag);
                  // The field is cleared and the keyboard hidden only after a tag is published.
                  // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. A failed check keeps both, so
                  // the text can be corrected.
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
      }
   }
}
