/*
 * Reports a menu closing and asks whether to handle a submenu opening.
 */
package unnamed;

public interface MenuPresenterCallback {
    void onCloseMenu(mh2 menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(mh2 subMenu);
}
