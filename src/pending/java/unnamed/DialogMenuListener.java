/*
 * Links a dialog that shows a menu to the menu and its adapter host. A click passes the adapter
 * item at the clicked position to the menu. Dismissing the dialog tells the host the menu closed,
 * and the Menu and Back keys close the menu. Any other key is offered to the menu as a shortcut.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class DialogMenuListener
        implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuCallback {

    public o84 menuPresenter;
    public wa dialog;
    public DropdownAdapterHost adapterHost;

    @Override public final void onClick(DialogInterface dialogInterface, int i) {

        mh2 builder = this.menuPresenter;
        DropdownAdapterHost adapter = this.adapterHost;
        MenuItemAdapter2 menuItemAdapter = adapter.adapter;

        // The host's adapter is created on the first click and stored there, so later clicks reuse
        // it.
        if (menuItemAdapter == null) {

            menuItemAdapter = new MenuItemAdapter2(adapter);
            adapter.adapter = menuItemAdapter;
        }

        builder.q(menuItemAdapter.getItem(i), null, 0);
    }

    @Override public final void onDismiss(DialogInterface dialogInterface) {

        this.adapterHost.onMenuClosed(this.menuPresenter, true);
    }

    @Override public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

        mh2 menu = this.menuPresenter;

        // 82 and 4 are KeyEvent.KEYCODE_MENU and KEYCODE_BACK. Action 0 is ACTION_DOWN and action
        // 1 is ACTION_UP.
        if (i == 82 || i == 4) {

            if (keyEvent.getAction() == 0 && keyEvent.getRepeatCount() == 0) {

                Window window = this.dialog.getWindow();

                if (window != null) {

                    View decorView = window.getDecorView();
                    if (decorView != null) {

                        KeyEvent.DispatcherState keyDispatcherState = decorView.getKeyDispatcherState();
                        if (keyDispatcherState != null) {

                            // Tracking a first, non-repeated key down lets the matching key up be
                            // recognised as a complete press.
                            keyDispatcherState.startTracking(keyEvent, this);
                            return true;
                        }
                    }
                }
            } else if (keyEvent.getAction() == 1 && !keyEvent.isCanceled()) {

                Window window = this.dialog.getWindow();

                if (window != null) {

                    View decorView = window.getDecorView();

                    if (decorView != null) {

                        KeyEvent.DispatcherState keyDispatcherState = decorView.getKeyDispatcherState();

                        // Only a tracked, uncanceled key up closes the menu and dismisses the
                        // dialog. Without a window, decor view or dispatcher state, the key falls
                        // through to performShortcut.
                        if (keyDispatcherState != null && keyDispatcherState.isTracking(keyEvent)) {

                            menu.c(true);
                            dialogInterface.dismiss();
                            return true;
                        }
                    }
                }
            }
        }

        return menu.performShortcut(i, keyEvent, 0);
    }

    @Override public final void onMenuClosed(mh2 builder, boolean allMenusAreClosing) {

        // The dialog is dismissed when every menu is closing, or when the closed menu is this
        // listener's own.
        if (allMenusAreClosing || builder == this.menuPresenter) {

            ie dialog = this.dialog;

            if (dialog != null) {

                dialog.dismiss();
            }
        }
    }

    @Override public final boolean onOpenSubMenu(mh2 builder) {

        return false;
    }
}
