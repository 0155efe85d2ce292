/*
 * Click handlers picked by a case number, each casting the click's target and argument to the
 * objects it needs. They open a process detail screen, navigate to tag details with a bundle,
 * submit a tag task to an executor, or open a link. Others show a tag sheet for a developer-list
 * row, report a row's label to a listener, or remove entries from an explore list. Row-based cases
 * first check the holder's adapter position against the current list size, so clicks on rows that
 * are gone do nothing. Most cases swallow exceptions from navigation or starting activities, so a
 * failed action leaves the current screen as it is.
 */
package unnamed;

// App code of absent screens, moved unchanged out of ButtonClickListener.onClick: case 8 opens the
// process detail screen ProcessDetailFragment (in no file, no layout), cases 18-22 serve the tag sheet TagSheet (in
// no file, no layout of its own; case 22 opens it from the dev list). No code builds these kinds (the only
// ButtonClickListener built is kind 12, AppListAdapter3). Not in the build; they go back once the screens exist.
// Also cases 10 (a label listener WishlistListener.onLabelSelected(View, String) on AppListAdapter2's fragment, with
// row holder WishlistHolder: no class or screen has them; AppListAdapter2's rows now use their own listeners) and 26
// (the explore list ExploreList with MatchPredicate, which ExploreFragment no longer holds), built by no code either.

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import flar2.appdashboard.R;
import flar2.appdashboard.devs.DevListFragment;
import flar2.appdashboard.utils.Tools;

import androidx.recyclerview.widget.AsyncListDiffer;

import flar2.appdashboard.explore.ExploreFragment;

import java.util.ArrayList;

final class ButtonClickListener_ScreenParts /* cases of ButtonClickListener.onClick(View v), switch (selector) */ {
            case 8: {
                AppListAdapter4 adapter = (AppListAdapter4) target;
                UnsignedIdKey idKey = (UnsignedIdKey) argument;

                Context context = adapter.context;
                // Only a HostActivity can open the process detail; clicks from any other context
                // do nothing.
                if (context instanceof HostActivity) {
                    // A null source or info throws NullPointerException here, before the detail
                    // screen is launched.
                    AppInfoProvider baseSource = idKey.source;
                    ProcessInfo processInfo = baseSource.info;
                    int key = processInfo.key;
                    ProcessDetailFragment.launch((HostActivity) context, key, null);
                }

                return;
            }
            case 18: {
                TagSheet tagSheet = (TagSheet) target;
                AppEntry2 appEntry2 = (AppEntry2) argument;
                try {
                    Bundle bundle = new Bundle();
                    String name = appEntry2.name;

                    // The tag name is added only when non-null; the id and colour are always sent.
                    if (name != null)
                        bundle.putString("tagname", name);

                    bundle.putInt("tagid", appEntry2.id);
                    bundle.putInt("color", appEntry2.color);

                    // Any exception from navigating is swallowed, so a failed navigation leaves
                    // the sheet on screen and reports nothing.
                    NavigationHelper2.getNavController(tagSheet).
                            navigate(R.id.action_global_to_tagsDetails,
                                    bundle, null, null);
                } catch (Exception ignored) {
                }

                return;
            }
            case 19: {
                TagSheet tagSheet = (TagSheet) target;
                TagTaskRunner runner = (TagTaskRunner) argument;

                String title = tagSheet.title;
                // The title is read on the clicking thread and handed to the task, which runs on
                // the runner's executor. The returned future is not kept.
                runner.executor.submit(new TagTask(runner, title, (byte) 1));
                return;
            }
            case 20: {
                TagSheet sheet = (TagSheet) target;
                String link = (String) argument;
                try {
                    // requireContext is inside the try, so a detached sheet also ends in the catch
                    // and the click does nothing.
                    Tools.openUrl(sheet.requireContext(), link);
                } catch (Exception ignored) {
                }

                return;
            }
            case 21: {
                TagSheet sheet = (TagSheet) target;
                AppInfoEntity entity = (AppInfoEntity) argument;

                // Unlike the link case above, requireContext is outside the try, so a detached
                // sheet throws IllegalStateException out of the click.
                Context context = sheet.requireContext();
                AppItemInfo appItemInfo = entity.item;
                String url = appItemInfo.url;

                try {
                    // Uri.parse throws NullPointerException for a null url, and startActivity
                    // throws ActivityNotFoundException when no app can view it. Both are caught
                    // and the click is dropped.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ignored) {
                }
                return;
            }
            case 22: {
                SearchState state = (SearchState) target;
                RecyclerItemHolder itemHolder = (RecyclerItemHolder) argument;

                // Example: with 3 results, position 3 or -1 is skipped and position 2 opens the
                // sheet for the last entry.
                ArrayList<AppInfoEntity> results = (ArrayList<AppInfoEntity>) state.results;
                int position = itemHolder.getItemAdapterPosition();
                if (position >= 0 && position < results.size()) {
                    AppInfoEntity appInfoEntity = results.get(position);
                    if (appInfoEntity != null) {
                        DevListFragment devListFragment = (DevListFragment) state.fragment;
                        AppItemInfo appItemInfo = appInfoEntity.item;
                        String packageName = appItemInfo.packageName;
                        try {
                            // The sheet is built for the row's package name and shown on the
                            // developer list's parent fragment manager under the sheet's own tag.
                            TagSheet sheet = TagSheet.newInstance(packageName);
                            // show throws IllegalStateException after the fragment manager has
                            // saved its state; such clicks are dropped.
                            sheet.show(devListFragment.getParentFragmentManager(), sheet.tag);
                        } catch (IllegalStateException | IllegalArgumentException ignored) {
                        }
                    }
                }
                return;
            }
            case 10: {
                AppListAdapter2 adapter = (AppListAdapter2) target;
                WishlistHolder wishlistHolder = (WishlistHolder) argument;

                AsyncListDiffer listDiffer = (AsyncListDiffer) adapter.items;
                int position = wishlistHolder.getItemAdapterPosition();
                if (position >= 0 && position < listDiffer.getCurrentList().size()) {
                    TrackedItem trackedItem = (TrackedItem) listDiffer.getCurrentList().get(position);
                    if (trackedItem != null) {
                        // A null fragment passes the cast and is skipped. A fragment of any other
                        // type throws ClassCastException.
                        WishlistListener listener = (WishlistListener) adapter.fragment;
                        if (listener != null) {
                            String label = trackedItem.label;
                            listener.onLabelSelected(wishlistHolder.titleView, label);
                        }
                    }
                }

                return;
            }
            case 26: {
                ExploreFragment fragment = (ExploreFragment) target;
                String pkg = (String) argument;
                ExploreList exploreList = fragment.exploreList;
                // Every entry matching the package is removed, then the list is refreshed so the
                // UI reflects the removal.
                exploreList.items.removeIf(new MatchPredicate(pkg, (byte) 17));
                exploreList.refresh();
                return;
            }
}
