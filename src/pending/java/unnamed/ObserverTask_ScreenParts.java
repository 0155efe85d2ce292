/*
 * Reacts to a loaded result in several screens, with the branch chosen by the kind byte. Kinds 0,
 * 1 and 2 build a SelectableAppAdapter from the image loader and app list, give it the owner's
 * selection model and attach it to the RecyclerView. Kind 4 styles a filter chip from the matching
 * tag. Kind 5 fills the manifest list and widens it to fit its longest line. The owner, first and
 * second arguments are cast to types fixed by each kind, so callers must pass them in that order.
 * Any other kind does nothing.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.chip.Chip;
import flar2.appdashboard.manifest.ManifestActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * Stays out of the build: ObserverTask branches moved unchanged out of ObserverTask's switch.
 * Kinds 0, 2, 4, 5 belong to screens no source file holds (AddAppDialogFragment,
 * AppSearchFragment, ChipFilterFragment, ManifestActivity); kind 1 needs SelectableAppAdapter,
 * which no file holds either. No code in the sources builds an ObserverTask of these kinds; put
 * them back when those classes are written.
 */
final class ObserverTask_ScreenParts {
    void onChanged(byte kind, Object owner, Object first, Object second, Object result) {
        switch (kind) {
            case 0: {
                AddAppDialogFragment addAppDialogFragment = (AddAppDialogFragment) owner;
                GlideImageLoader glideImageLoader = (GlideImageLoader) first;
                RecyclerView recyclerView = (RecyclerView) second;
                List list = (List) result;
                SelectableAppAdapter adapter = new SelectableAppAdapter(glideImageLoader, list);
                addAppDialogFragment.adapter = adapter;
                // The adapter is given the fragment's own selection model object, so selections
                // made in the list are seen through the fragment's field too.
                adapter.selectionModel = addAppDialogFragment.selectionModel;
                recyclerView.setAdapter(addAppDialogFragment.adapter);
                return;
            }
            case 1: {
                SearchAppsDialogFragment searchAppsDialogFragment = (SearchAppsDialogFragment) owner;
                GlideImageLoader glideImageLoader = (GlideImageLoader) first;
                RecyclerView recyclerView = (RecyclerView) second;
                List list = (List) result;
                SelectableAppAdapter adapter = new SelectableAppAdapter(glideImageLoader, list);
                searchAppsDialogFragment.adapter = adapter;
                adapter.selectionModel = searchAppsDialogFragment.selectionModel;
                recyclerView.setAdapter(searchAppsDialogFragment.adapter);
                return;
            }
            case 2: {
                AppSearchFragment appSearchFragment = (AppSearchFragment) owner;
                GlideImageLoader glideImageLoader = (GlideImageLoader) first;
                RecyclerView recyclerView = (RecyclerView) second;
                List list = (List) result;
                SelectableAppAdapter adapter = new SelectableAppAdapter(glideImageLoader, list);
                appSearchFragment.adapter = adapter;
                adapter.selectionModel = appSearchFragment.selectionModel;
                recyclerView.setAdapter(appSearchFragment.adapter);
                return;
            }
            case 4: {
                ChipFilterFragment chipFilterFragment = (ChipFilterFragment) owner;
                Chip chip = (Chip) first;
                ChipFallback fallback = (ChipFallback) second;
                List list = (List) result;
                // A negative index means no tag in the list has the fragment's tagId. In that case
                // the chip's colour and text are left as they were and only the fallback click is
                // wired.
                int index = ListLookup.indexOfId(list, chipFilterFragment.tagId);
                if (index >= 0) {
                    AppTag appTag = (AppTag) list.get(index);
                    chip.setChipBackgroundColor(ColorStateList.valueOf(appTag.color));
                    chip.setText(appTag.name);
                    // Clears any icon so the chip shows just the tag's colour and name.
                    chip.setChipIcon(null);
                    chip.setOnClickListener(new DispatchClickListener(chipFilterFragment, appTag, (byte) 18));
                } else {
                    chip.setOnClickListener(new DispatchClickListener(chipFilterFragment, fallback, (byte) 19));
                }
                return;
            }
            case 5: {
                ManifestActivity manifestActivity = (ManifestActivity) owner;
                View loading = (View) first;
                View empty = (View) second;
                List list = (List) result;
                // A null or empty list hides the loading view and shows the empty view. The
                // adapter's items are left as they were.
                if (list == null || list.isEmpty()) {
                    loading.setVisibility(8);
                    empty.setVisibility(0);
                } else {
                    loading.setVisibility(8);
                    // Make the list at least as wide as its longest line
                    int length = ((SpannableString) list.get(0)).length();
                    int longestIndex = 0;
                    // Keeps the first index with the greatest length, since a later line of equal
                    // length does not replace it. For example, lengths 5, 9, 9 give index 1.
                    for (int index = 0; index < list.size(); index++) {
                        if (((SpannableString) list.get(index)).length() > length) {
                            length = ((SpannableString) list.get(index)).length();
                            longestIndex = index;
                        }
                    }
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    manifestActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // A separate TextView is measured with unspecified size specs (0, 0) to get
                    // the natural width of the longest line without drawing it.
                    TextView textView = new TextView(manifestActivity);
                    try {
                        textView.setText((CharSequence) list.get(longestIndex));
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                    textView.measure(0, 0);
                    // The minimum width is the larger of the screen width and the measured line.
                    // For example, a 1080-pixel screen and a 1500-pixel line give 1500.
                    manifestActivity.recyclerView.setMinimumWidth(Math.max(displayMetrics.widthPixels, textView.getMeasuredWidth()));
                    RecyclerAdapter recyclerAdapter = manifestActivity.adapter;
                    ArrayList items = recyclerAdapter.items;
                    if (!list.isEmpty()) {
                        // The adapter's items are replaced in place, and a change is reported for
                        // positions 0 to size minus 1 of the new list.
                        items.clear();
                        items.addAll(list);
                        recyclerAdapter.notifyRangeChanged(0, list.size());
                    }
                }
                return;
            }
        }
    }
}
