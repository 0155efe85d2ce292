/*
 * Listens for visibility changes of an ActionProvider and, once an owner holder is set, updates
 * that holder's menu builder through its Y field and p(true).
 */
package unnamed;

import android.view.ActionProvider;

public final class ActionProviderVisibilityListener implements ActionProvider.VisibilityListener {
    /**
     * Assigned after construction; until then, visibility changes are ignored.
     */
    public TaggedHolder owner;
    public final ActionProvider provider;

    public ActionProviderVisibilityListener(ActionHost actionHost, ActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean visible) {
        TaggedHolder owner = this.owner;
        if (owner != null) {
            MenuItemData data = (MenuItemData) owner.payload;
            mh2 builder = data.menuBuilder;
            builder.Y = true;
            builder.p(true);
        }
    }
}
