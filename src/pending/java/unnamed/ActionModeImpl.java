/*
 * An ActionMode that shows its title, subtitle and custom view in an ActionBarContextView and
 * passes menu events to callback. All fields are public and assigned elsewhere, so they must be
 * set before any method runs. finish works only once, and invalidate and onMenuPrepared ask the
 * callback to prepare the menu again.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

// Action mode shown in an ActionBarContextView; menu events go to the callback.
public final class ActionModeImpl extends ActionMode implements MenuCallback {

    public Context context;
    public boolean finished;
    public MenuBuilder menu;
    public ActionBarContextView contextView;
    /**
     * Held weakly so the mode does not keep the view alive; it is null when no view is set.
     */
    public WeakReference customView;
    public AnimatedHost callback;

    // --- ActionMode overrides ---

    @Override
    public final void finish() {
        // Once finished, further calls return early, so onDestroyActionMode runs at most once for
        // this instance.
        if (finished) {
            return;
        }
        finished = true;
        callback.onDestroyActionMode(this);
    }

    @Override
    public final View getCustomView() {
        Reference ref = customView;
        return ref != null ? (View) ref.get() : null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Built from the context view's context, so the inflated menus pick up that view's theme.
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        // Hands the same menu back to the callback to prepare again.
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return contextView.I2;
    }

    @Override
    public final void setCustomView(View view) {
        contextView.setCustomView(view);
        customView = view != null ? new WeakReference(view) : null;
    }

    @Override
    public final void setSubtitle(int resId) {
        // Resolves the resource through the stored context, then uses the text overload.
        setSubtitle(context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subTitle) {
        contextView.setSubtitle(subTitle);
    }

    @Override
    public final void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public final void setTitleOptional(boolean titleOptional) {
        // The flag goes both into this mode and into the context view; isTitleOptional reads it
        // back from the context view.
        this.a = titleOptional;
        contextView.setTitleOptional(titleOptional);
    }

    // --- MenuCallback ---

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // The callback's delegate is cast to EventBus2, so a delegate of any other type throws
        // ClassCastException.
        return ((EventBus2) callback.delegate).onMenuItemClicked(this, item);
    }

    @Override
    public final void onMenuPrepared(MenuBuilder menu) {
        // After the menu is prepared again, the context view's presenter, if it has one, gets n().
        invalidate();
        ActionMenuPresenter presenter = contextView.d;
        if (presenter != null) {
            presenter.n();
        }
    }
}
