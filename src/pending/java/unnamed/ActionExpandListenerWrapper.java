/*
 * Adapts an expand or collapse listener so the delegate receives the item after the
 * MenuWrapperBase's wrapMenuItem has wrapped it, not the raw item. The delegate's boolean answer
 * is returned unchanged for both callbacks.
 */
package unnamed;

import android.view.MenuItem;

public final class ActionExpandListenerWrapper implements MenuItem.OnActionExpandListener
{
    public final MenuWrapperBase wrapper;
    public final MenuItem.OnActionExpandListener delegate;
    
    public ActionExpandListenerWrapper(final MenuWrapperBase wrapper, final MenuItem.OnActionExpandListener delegate) {
        this.wrapper = wrapper;
        this.delegate = delegate;
    }
    
    @Override
    public final boolean onMenuItemActionCollapse(final MenuItem menuItem) {
        return this.delegate.onMenuItemActionCollapse((MenuItem)this.wrapper.wrapMenuItem(menuItem));
    }
    
    @Override
    public final boolean onMenuItemActionExpand(final MenuItem menuItem) {
        return this.delegate.onMenuItemActionExpand((MenuItem)this.wrapper.wrapMenuItem(menuItem));
    }
}
