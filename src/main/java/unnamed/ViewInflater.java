/*
 * Helpers for building views: factory methods that create AppCompat widgets from a context and
 * attribute set, and createViewByName, which loads a View class by name through reflection and
 * caches its (Context, AttributeSet) constructor in a static map shared by all instances. The
 * static inflate helper clones a LayoutInflater into an activity so the inflated views take that
 * activity's theme.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import flar2.appdashboard.R;

import java.lang.reflect.Constructor;

public class ViewInflater {
    /**
     * The looked-up class must declare a public constructor with exactly these parameter types, or
     * getConstructor throws and createViewByName returns null.
     */
    public static final Class[] CONSTRUCTOR_SIGNATURE = {Context.class, AttributeSet.class};

    public static final int[] ON_CLICK_ATTRS = {android.R.attr.onClick};
    public static final int[] HEADING_ATTRS = {android.R.attr.accessibilityHeading};
    public static final int[] PANE_TITLE_ATTRS = {android.R.attr.accessibilityPaneTitle};
    public static final int[] SCREEN_READER_FOCUSABLE_ATTRS = {android.R.attr.screenReaderFocusable};

    public static final String[] WIDGET_PACKAGE_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    /**
     * Static, so one cache serves all instances; entries are keyed by the name argument as given,
     * without the prefix.
     */
    public static final ColorMap CONSTRUCTOR_CACHE = new ColorMap(0);
    public final Object[] constructorArgs = new Object[2];

    /**
     * Inflates a layout that is not yet attached to a parent (the contextual action bar of the
     * backup list), themed by the activity.
     */
    public static View inflate(android.app.Activity activity, android.view.LayoutInflater inflater, int layoutRes) {
        // A null root with attachToRoot false returns the inflated root view unattached, and
        // without a parent the root tag's layout params are not applied.
        return inflater.cloneInContext(activity).inflate(layoutRes, null, false);
    }

    public androidx.appcompat.widget.AppCompatEditText createEditText(Context context, AttributeSet attrs) {
        return new androidx.appcompat.widget.AppCompatEditText(context, attrs);
    }

    public androidx.appcompat.widget.AppCompatButton createButton(Context context, AttributeSet attrs) {
        // Passing R.attr.buttonStyle makes the theme's button style the default style.
        return new androidx.appcompat.widget.AppCompatButton(context, attrs, R.attr.buttonStyle);
    }

    public androidx.appcompat.widget.AppCompatCheckBox createCheckBox(Context context, AttributeSet attrs) {
        return new androidx.appcompat.widget.AppCompatCheckBox(context, attrs, R.attr.checkboxStyle);
    }

    public androidx.appcompat.widget.AppCompatRadioButton createRadioButton(Context context, AttributeSet attrs) {
        return new androidx.appcompat.widget.AppCompatRadioButton(context, attrs);
    }

    public AppCompatTextView createTextView(Context context, AttributeSet attrs) {
        return new AppCompatTextView(context, attrs);
    }

    public final View createViewByName(Context context, String name, String prefix) {
        ColorMap colorMap = CONSTRUCTOR_CACHE;
        Constructor constructor = (Constructor) colorMap.get(name);

        try {
            if (constructor == null) {
                String fullName = prefix != null ? prefix.concat(name) : name;
                // initialize=false loads the class without running its static initializers, using
                // the context's class loader.
                Class clazz = Class.forName(fullName, false, context.getClassLoader());
                // asSubclass throws ClassCastException for a class that is not a View; that and
                // every other failure ends in the catch below.
                constructor = clazz.asSubclass(View.class).getConstructor(CONSTRUCTOR_SIGNATURE);
                colorMap.put(name, constructor);
            }

            constructor.setAccessible(true);
            return (View) constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
