/*
 * Updates a screen's search bar or server field when focus moves in or out of it. The constructor
 * fixes an owner, a view and a kind, and onFocusChange switches on kind to cast both to the types
 * that screen uses. For the search screens, gaining focus plays a magnifier-to-back icon animation
 * and stops the view from scrolling with the app bar. Losing focus plays the reverse animation and
 * lets the bar scroll again. For the SFTP, SMB and WebDAV kinds, view is a TextInputLayout: focus
 * adds a scheme prefix, and an empty server field on blur gets a required error.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.R;
import flar2.appdashboard.applist.View.AppListFragment;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import flar2.appdashboard.backups.smb.SMBActivity;
import flar2.appdashboard.backups.webdav.WebDAVActivity;
import flar2.appdashboard.devs.DevListFragment;
import flar2.appdashboard.history.HistoryFragment;
import flar2.appdashboard.newAndUpdated.NewAndUpdateFragment;
import flar2.appdashboard.notInstalled.NotInstalledFragment;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;
import flar2.appdashboard.search.SearchFragment;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.util.ArrayList;

// Focus listener shared by several screens; kind selects which owner it serves.
public final class FocusListener
        implements View.OnFocusChangeListener {

    /**
     * Fixed at construction, kind picks the branch and with it the type owner and view must have,
     * so a kind that does not match them throws ClassCastException on the first focus change.
     */
    public final byte kind;
    /**
     * Screen that gets updated; its searchIcon, searchIconView, searchEdit, serverInput or adapter
     * fields are read, depending on kind.
     */
    public final Object owner;
    /**
     * Each branch changes this stored view, not the v passed to onFocusChange, so it can be a
     * parent of the view whose focus moved.
     */
    public final View view;

    public FocusListener(Object owner, View view, byte kind) {

        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    /**
     * Runs on both focus gain and loss, and each branch acts only on hasFocus and the stored owner
     * and view.
     */
    @Override public final void onFocusChange(View v, boolean hasFocus) {

        switch (kind) {

            // App list: the icon comes from AppListFragment.searchIconView, where the other
            // fragments use a searchIcon field.
            case 0: {

                final AppListFragment f = ((AppListFragment) owner);
                final FrameLayout root = ((FrameLayout) view);
                final ImageView icon = f.searchIconView;

                if (hasFocus) {

                    // Drawables come from the Context held by AppContext.contextRef. The icon is
                    // set first, then its drawable is cast to AnimatedVectorDrawable and started,
                    // so the resource must be an animated vector.
                    icon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.magnifier_to_back));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    // The params are changed in place and then set again so the view picks up the
                    // new mode. root must carry com.google.android.material.appbar.AppBarLayout.LayoutParams, or the cast fails.
                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    // With scroll flags 0, root no longer scrolls with the app bar, so the search
                    // bar stays in view while it has focus.
                    params.setScrollFlags(0x00);
                    root.setLayoutParams(params);
                } else {

                    icon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.back_to_magnifier));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    // 0x15 is 1 + 4 + 16, the AppBarLayout bits SCROLL, ENTER_ALWAYS and SNAP, so
                    // after blur the bar scrolls away with content, comes back on any upward
                    // scroll and snaps to fully shown or hidden.
                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    // Every branch that uses AppBarLayout.LayoutParams switches between the same two
                    // values: 0 while focused and 0x15 after focus is lost.
                    params.setScrollFlags(0x15);
                    root.setLayoutParams(params);
                }
                break;
            }

            // Backup list: the same icon and scroll-flag switch as kind 0, with the icon taken
            // from BackupFragment.searchIcon.
            case 1: {

                final BackupFragment f = ((BackupFragment) owner);
                final FrameLayout root = ((FrameLayout) view);
                final ImageView icon = f.searchIcon;

                if (hasFocus) {

                    icon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.magnifier_to_back));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x00);
                    root.setLayoutParams(params);
                } else {

                    icon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.back_to_magnifier));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x15);
                    root.setLayoutParams(params);
                }
                break;
            }

            // Developer list: identical to kind 1 apart from the owner type.
            case 2: {

                final DevListFragment f = ((DevListFragment) owner);
                final FrameLayout root = ((FrameLayout) view);
                final ImageView icon = f.searchIcon;

                if (hasFocus) {

                    icon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.magnifier_to_back));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x00);
                    root.setLayoutParams(params);
                } else {

                    icon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.back_to_magnifier));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x15);
                    root.setLayoutParams(params);
                }
                break;
            }

            // History: the same switch, but drawables are loaded through AppHolder.contextRef
            // instead of AppContext.contextRef.
            case 3: {

                final HistoryFragment f = ((HistoryFragment) owner);
                final FrameLayout root = ((FrameLayout) view);
                final ImageView icon = f.searchIcon;

                if (hasFocus) {

                    icon.setImageDrawable(((Context) AppHolder.contextRef.get()).getDrawable(R.drawable.magnifier_to_back));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x00);
                    root.setLayoutParams(params);
                } else {

                    icon.setImageDrawable(((Context) AppHolder.contextRef.get()).getDrawable(R.drawable.back_to_magnifier));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x15);
                    root.setLayoutParams(params);
                }
                break;
            }

            // New and updated list: besides the icon and scroll flags, the field hint also changes
            // with focus.
            case 4: {

                final NewAndUpdateFragment f = ((NewAndUpdateFragment) owner);
                final FrameLayout root = ((FrameLayout) view);
                final ImageView icon = f.searchIcon;

                if (hasFocus) {

                    icon.setImageDrawable(((Context) AppHolder.contextRef.get()).getDrawable(R.drawable.magnifier_to_back));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    // While focused the hint is the search string. On blur it is set back to the
                    // new_updated string, so an empty unfocused field shows that text.
                    f.searchEdit.setHint(f.requireActivity().getString(R.string.search));

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x00);
                    root.setLayoutParams(params);
                } else {

                    icon.setImageDrawable(((Context) AppHolder.contextRef.get()).getDrawable(R.drawable.back_to_magnifier));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    f.searchEdit.setHint(f.requireActivity().getString(R.string.new_updated));

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x15);
                    root.setLayoutParams(params);
                }
                break;
            }

            // Not installed list: the same switch as kind 0, with the icon from
            // NotInstalledFragment.searchIcon.
            case 5: {

                final NotInstalledFragment f = (NotInstalledFragment) owner;
                final FrameLayout root = ((FrameLayout) view);
                final ImageView icon = f.searchIcon;

                if (hasFocus) {

                    icon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.magnifier_to_back));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x00);
                    root.setLayoutParams(params);
                } else {

                    icon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.back_to_magnifier));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x15);
                    root.setLayoutParams(params);
                }
                break;
            }

            // Notes summary: the same switch as kind 0, with the icon from
            // NotesSummaryFragment.searchIcon.
            case 6: {

                final NotesSummaryFragment f = (NotesSummaryFragment) owner;
                final FrameLayout root = ((FrameLayout) view);
                final ImageView icon = f.searchIcon;

                if (hasFocus) {

                    icon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.magnifier_to_back));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x00);
                    root.setLayoutParams(params);
                } else {

                    icon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.back_to_magnifier));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x15);
                    root.setLayoutParams(params);
                }
                break;
            }

            // SFTP server field: view must be a TextInputLayout, and no icon or scroll flags are
            // touched.
            case 7: {

                final SFTPActivity f = (SFTPActivity) owner;
                final TextInputLayout root = ((TextInputLayout) view);

                if (hasFocus) {

                    // The prefix appears on every focus gain. On blur it stays if the server input
                    // has text and is removed only when that input is empty.
                    root.setPrefixText("sftp://");
                } else if (f.serverInput.length() == 0) {

                    // An empty server input on blur drops the prefix and shows the required error.
                    // Nothing in this listener clears that error later, even when focus returns.
                    root.setPrefixText("");
                    root.setError(f.getString(R.string.required));
                }
                break;
            }

            case 8: {

                final SMBActivity f = (SMBActivity) owner;
                final TextInputLayout root = ((TextInputLayout) view);

                if (hasFocus) {

                    root.setPrefixText("smb://");
                } else if (f.serverInput.length() == 0) {

                    root.setPrefixText("");
                    root.setError(f.getString(R.string.required));
                }
                break;
            }

            // Search screen: view itself carries the app-bar params, drawables come from the
            // fragment's own context, and focus also drives the result filter and clear button.
            case 9: {

                final SearchFragment f = (SearchFragment) owner;
                final ImageView icon = f.searchIcon;

                // Any exception, such as requireContext throwing IllegalStateException while the
                // fragment is detached, is swallowed, and steps done before the failure stay
                // applied.
                try {
                    if (hasFocus) {

                        icon.setImageDrawable(f.requireContext().getDrawable(R.drawable.magnifier_to_back));

                        ((AnimatedVectorDrawable) icon.getDrawable()).start();

                        // Here the outer view itself carries the AppBarLayout.LayoutParams and is not cast
                        // to FrameLayout.
                        com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) view.getLayoutParams();
                        params.setScrollFlags(0x00);
                        view.setLayoutParams(params);

                        String query = f.searchEditText.getText().toString().trim();

                        // Queries shorter than 3 characters after trimming are handed to the
                        // adapter on focus. For example, "ab" (length 2) is filtered, while "abc"
                        // (length 3) is left alone here.
                        if (query.length() < 3) {

                            final MultiViewAdapter adapter = f.adapter;

                            final String cache = query.trim();

                            adapter.auxiliary = cache;

                            // After filtering, the clear button is shown only when
                            // adapter.contextRef, cast to ArrayList, is non-empty.
                            adapter.applyFilter();
                            f.updateClearButton(!((ArrayList) f.adapter.contextRef).isEmpty());
                        }
                    } else {

                        icon.setImageDrawable(f.requireContext().getDrawable(R.drawable.back_to_magnifier));

                        ((AnimatedVectorDrawable) icon.getDrawable()).start();

                        com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) view.getLayoutParams();
                        params.setScrollFlags(0x15);
                        view.setLayoutParams(params);
                        // Losing focus always hides the clear button, whatever the query holds.
                        f.updateClearButton(false);
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            }

            // Tags list: the same switch as kind 0, with the icon from TagsFragment.searchIcon.
            case 10: {

                final TagsFragment f = ((TagsFragment) owner);
                final FrameLayout root = ((FrameLayout) view);
                final ImageView icon = f.searchIcon;

                if (hasFocus) {

                    icon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.magnifier_to_back));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x00);
                    root.setLayoutParams(params);
                } else {

                    icon.setImageDrawable(((Context) AppContext.contextRef.get()).getDrawable(R.drawable.back_to_magnifier));

                    ((AnimatedVectorDrawable) icon.getDrawable()).start();

                    com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) root.getLayoutParams();
                    params.setScrollFlags(0x15);
                    root.setLayoutParams(params);
                }
                break;
            }

            // WebDAV server field: there is no prefix handling, and only an empty server input on
            // blur gets the required error.
            case 11: {

                final WebDAVActivity f = (WebDAVActivity) owner;
                final TextInputLayout root = (TextInputLayout) view;

                if (!hasFocus && f.serverInput.length() == 0) {

                    root.setError(f.getString(R.string.required));
                }
                break;
            }

            // Wishlist handles every kind not matched above, including negative byte values. Like
            // kind 9, it uses view's own layout params and the fragment's context.
            default: {

                final WishlistFragment f = (WishlistFragment) owner;
                final ImageView icon = f.searchIcon;

                // Exceptions are swallowed as in the search branch, so a detached fragment can
                // leave the icon or flags unchanged or only partly updated.
                try {
                    if (hasFocus) {

                        icon.setImageDrawable(f.requireContext().getDrawable(R.drawable.magnifier_to_back));

                        ((AnimatedVectorDrawable) icon.getDrawable()).start();

                        com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) view.getLayoutParams();
                        params.setScrollFlags(0x00);
                        view.setLayoutParams(params);
                    } else {

                        icon.setImageDrawable(f.requireContext().getDrawable(R.drawable.back_to_magnifier));

                        ((AnimatedVectorDrawable) icon.getDrawable()).start();

                        com.google.android.material.appbar.AppBarLayout.LayoutParams params = (com.google.android.material.appbar.AppBarLayout.LayoutParams) view.getLayoutParams();
                        params.setScrollFlags(0x15);
                        view.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }
}
