/*
 * Plain holder for one action-bar entry; only visible can change after construction, which lets an
 * item be hidden and shown again.
 */
package unnamed;

/**
 * One item of the contextual action bar: its label (also the content description and tooltip),
 * icon and action. A hidden item (visible false) is left out of the bar.
 */
public final class CabActionItem {
    public boolean visible = true;
    public final CharSequence label;
    public final int iconRes;
    public final Runnable onClick;

    public CabActionItem(CharSequence label, int iconRes, Runnable onClick) {
        this.label = label;
        this.iconRes = iconRes;
        this.onClick = onClick;
    }
}
