/*
 * Looks up Drawable.getOpticalInsets and the left, top, right and bottom fields of
 * android.graphics.Insets once, when the class loads. Callers check available before using the
 * cached Method and Field objects. If any lookup fails, every handle is null and available is
 * false.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class InsetsReflection {
    /**
     * true only when all five reflective handles were found.
     */
    public static boolean available;
    public static Field bottomField;
    public static Method getOpticalInsetsMethod;
    public static Field leftField;
    public static Field rightField;
    public static Field topField;

    static {
        Method getOpticalInsetsMethod = null;
        Field leftField = null;
        Field topField = null;
        Field rightField = null;
        Field bottomField = null;
        boolean available = false;
        try {
            Class<?> insetsClass = Class.forName("android.graphics.Insets");

            getOpticalInsetsMethod = Drawable.class.getMethod("getOpticalInsets");
            leftField = insetsClass.getField("left");
            topField = insetsClass.getField("top");
            rightField = insetsClass.getField("right");
            bottomField = insetsClass.getField("bottom");

            available = true;
        } catch (NoSuchMethodException | ClassNotFoundException | NoSuchFieldException e) {
            // Nothing is kept unless every lookup succeeded.
            getOpticalInsetsMethod = null;
            leftField = null;
            topField = null;
            rightField = null;
            bottomField = null;
        } finally {
            // finally publishes the locals in every case. If an exception outside the caught types
            // escapes after some lookups succeeded, those handles are kept but available stays
            // false.
            InsetsReflection.getOpticalInsetsMethod = getOpticalInsetsMethod;
            InsetsReflection.leftField = leftField;
            InsetsReflection.topField = topField;
            InsetsReflection.rightField = rightField;
            InsetsReflection.bottomField = bottomField;
            InsetsReflection.available = available;
        }
    }
}
