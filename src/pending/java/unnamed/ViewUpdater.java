/*
 * Routes update and disable calls by the disable byte. Kind 0 casts owner to dg2, and any other
 * kind casts it to ViewUpdaterGroup and forwards the call to each child.
 */
package unnamed;

public final class ViewUpdater {

    public final void update(Object value) {
        switch (disable) {
            case 0 -> {
                dg2 picker = (dg2) owner;
                picker.k1(picker.g1());
                // b4 is enabled only while f1().a is non-null.
                picker.b4.setEnabled(picker.f1().a != null);
            }

            default -> {
                for (Object r : ((ViewUpdaterGroup) owner).children) {
                    ((ViewUpdater) r).update(value);
                }
            }
        }
    }

    public final void disable() {
        switch (disable) {
            case 0 -> {
                ((dg2) owner).b4.setEnabled(false);
            }
            default -> {
                for (Object r : ((ViewUpdaterGroup) owner).children) {
                    ((ViewUpdater) r).disable();
                }
            }
        }
    }

    public final xe1 owner;
    /**
     * Chooses the routing kind, and owner must be of the type that kind casts to.
     */
    public final byte disable;

    public ViewUpdater(xe1 fragment, byte opt) {
        this.disable = opt;
        this.owner = fragment;
    }

}
