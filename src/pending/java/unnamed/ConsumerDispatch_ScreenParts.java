/*
 * Reacts to a value delivered to onChanged, with one case per kind. Each case casts the stored
 * target and view to the types its kind expects, casts the value, and updates the view from it.
 * Kinds 0 and 3 show how many entries a selection map holds, kind 10 calls an update for a stored
 * string, kind 13 builds a summary line from three counts, kind 22 installs a new list adapter and
 * kind 28 fills a list or hides it. The casts assume target, view and value were stored for the
 * same kind, so a mismatched object fails with ClassCastException at the first cast of the case.
 */
package unnamed;

// App code of absent screens, moved unchanged out of ConsumerDispatch (where R8 had merged it): kinds 0
// (AddAppDialogFragment), 3 (AppSelectionFragment), 10 (PackageUpdater), 13 (AppCountsFragment) and 22
// (SettingsFragment2); and kind 28 (TagOptionsFragment, a second copy of UsageTagOptionsSheet that stays out of the
// build, h5). Those classes are in no file (or out of the build) and no code builds these kinds. Not in the build; the cases go
// back once their screens exist.

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.List;
import java.util.Map;

final class ConsumerDispatch_ScreenParts /* cases of ConsumerDispatch.onChanged(Object value), switch (this.kind) */ {
            case 0: {
                // For kinds 0 and 3 the stored target is the fragment and the stored view is the
                // TextView that shows the count. The delivered value is read as a map whose size
                // is the count.
                AddAppDialogFragment fragment = (AddAppDialogFragment) this.target;
                TextView countView = (TextView) this.view;
                Map<Object, Object> selection = (Map<Object, Object>) value;
                // The selection map must be non-null. Both branches produce the same text for an
                // empty map, so an empty selection reads "0 selected".
                if (!selection.isEmpty()) {
                    // The text is the size, a space, then the selected string lowercased with the
                    // default locale, so a map of two entries shows "2 " followed by that word.
                    countView.setText(selection.size() + " " + ((AddAppDialogFragment) fragment).requireActivity().getString(R.string.selected).toLowerCase());
                } else {
                    countView.setText("0 " + ((AddAppDialogFragment) fragment).requireActivity().getString(R.string.selected).toLowerCase());
                }

                break;
            }
            case 3: {
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity, so a delivery after detach fails here.
                AppSelectionFragment fragment4 = (AppSelectionFragment) this.target;
                TextView countView = (TextView) this.view;
                Map<Object, Object> selection = (Map<Object, Object>) value;
                if (!selection.isEmpty()) {
                    countView.setText(selection.size() + " " + fragment4.requireActivity().getString(R.string.selected).toLowerCase());
                } else {
                    countView.setText("0 " + fragment4.requireActivity().getString(R.string.selected).toLowerCase());
                }
                break;
            }
            case 10: {
                PackageUpdater packageUpdater = (PackageUpdater) this.target;
                // For this kind the view field holds the String that is passed to update, not a
                // View.
                String displayPackage = (String) this.view;
                final List<Integer> list4 = (List<Integer>) value;
                // The delivered list is not used. Any delivery triggers one update of the stored
                // package with false.
                packageUpdater.update(displayPackage, false);
                break;
            }
            case 13: {
                AppCountsFragment countsFragment = (AppCountsFragment) this.target;
                TextView textView = (TextView) this.view;
                // A null value skips the whole block and leaves the view as it was.
                final int[] count = (int[]) value;
                // The array needs at least three entries: installed, previously installed and
                // wishlisted. Zero counts are left out, and the separator only goes between parts.
                // For example, {1, 0, 2} gives "1 app installed  ·  2 wishlisted".
                if (count != null) {
                    final int installed = count[0];
                    final int previouslyInstalled = count[1];
                    final int wishlisted = count[2];
                    final StringBuilder sb = new StringBuilder();
                    if (installed > 0) {
                        sb.append(installed);
                        sb.append(" ");
                        // Singular only when the count is exactly 1, so 0 is never shown and 2 or
                        // more use the plural.
                        sb.append((Object) countsFragment.c0((installed == 1) ? R.string.app : R.string.apps).toLowerCase());
                        sb.append(" ");
                        sb.append((Object) countsFragment.getString(R.string.installed).toLowerCase());
                    }
                    if (previouslyInstalled > 0) {
                        // The separator test uses the builder's length, so {0, 3, 0} gives "3
                        // previously installed" with no leading dots, and {1, 1, 0} gives "1 app
                        // installed  ·  1 previously installed".
                        if (sb.length() > 0) sb.append("  ·  ");
                        sb.append(previouslyInstalled);
                        sb.append(" ");
                        sb.append((Object) countsFragment.getString(R.string.previously_installed).toLowerCase());
                    }
                    if (wishlisted > 0) {
                        if (sb.length() > 0) sb.append("  ·  ");
                        sb.append(wishlisted);
                        sb.append(" ");
                        sb.append((Object) countsFragment.getString(R.string.wishlisted).toLowerCase());
                    }
                    // When all three counts are zero, the view keeps its previous text.
                    if (sb.length() > 0) {
                        textView.setText((CharSequence) sb.toString());
                    }
                }
            }
            /**
             * The break sits after the case block, so every path of kind 13, a null array
             * included, ends here without falling into kind 22.
             */
            break;
            case 22: {
                SettingsFragment2 settingsFragment2 = (SettingsFragment2) this.target;
                RecyclerView recyclerView = (RecyclerView) this.view;
                List items = (List) value;
                int[] ids = SettingsFragment2.IDS;
                // Each delivery builds a fresh adapter and replaces the previous one. It passes
                // the activity, the delivered items, the ids that reverseSwitch.getSelectedIds()
                // returns at that moment, and the fragment itself.
                recyclerView.setAdapter(new IdAdapter(
                        settingsFragment2.requireActivity(),
                        items,
                        settingsFragment2.reverseSwitch.getSelectedIds(),
                        settingsFragment2
                ));
                break;
            }

            case 28: {
                TagOptionsFragment fragment2 = (TagOptionsFragment) this.target;
                RecyclerView recyclerView2 = (RecyclerView) this.view;
                List data2 = (List) value;
                // Same visibility rule as kind 27. The data goes straight to the adapter's
                // setItems.
                if (data2.size() != 0 && Tools.hasUsageStatsAccess(fragment2.requireActivity())) {
                    fragment2.totalUsageAdapter.setItems((List) data2);
                } else {
                    // 8 is View.GONE. Nothing in this case makes the view visible again, so a
                    // later non-empty delivery only refills the adapter.
                    recyclerView2.setVisibility(8);
                }
                break;
            }
}
