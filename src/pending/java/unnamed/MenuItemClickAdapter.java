/*
 * In mode 0 the no-argument constructor leaves target and listener null, so they are assigned
 * afterwards. A null target fails inside the try, is passed to Errors.handle, and the click
 * returns false. A boolean return from the method becomes the click result; any other return type
 * counts as handled.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

/**
 * Handles a menu click either by invoking a reflected handler method (mode 0)
 * or by forwarding a wrapped item to another listener (mode 1).
 */
public final class MenuItemClickAdapter implements MenuItem.OnMenuItemClickListener {
    /**
     * Parameter types for a method taking one MenuItem, the shape the reflected handler is invoked
     * with.
     */
    public static final Class<?>[] PARAM_TYPES = {MenuItem.class};

    public final byte mode;
    public Object listener;
    public Object target;

    public MenuItemClickAdapter() {
        super();

        this.mode = (byte) 0;
    }

    public MenuItemClickAdapter(ListenerImplementor target, MenuItem.OnMenuItemClickListener listener) {
        super();

        this.mode = (byte) 1;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (mode) {
            case 0: {
                Object listener = this.listener;
                Method target = (Method) this.target;
                boolean success;
                try {
                    if (target.getReturnType() == boolean.class) {
                        // A null Boolean result fails on unboxing, is caught below and gives
                        // false.
                        success = ((Boolean) target.invoke(listener, item)).booleanValue();
                    } else {
                        target.invoke(listener, item);
                        success = true;
                    }
                } catch (Exception e) {
                    Errors.handle(e);
                    success = false;
                }
                return success;
            }
            default: {
                // Mode 1 passes the listener the item as wrapped by target and returns the
                // listener's answer.
                return ((MenuItem.OnMenuItemClickListener) listener).onMenuItemClick(((ListenerImplementor) target).wrapMenuItem(item));
            }
        }
    }
}
