/*
 * Animatable alpha for a ViewGroup's children. The last value set is kept in a view tag, and get
 * reads it back or reports 1.0 when nothing has been stored yet.
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;

import flar2.appdashboard.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");

    public ChildrenAlphaProperty(Class cls, String str) {
        super(cls, str);
    }

    @Override
    public final Object get(Object obj) {
        Float f = (Float) ((ViewGroup) obj).getTag(R.id.mtrl_internal_children_alpha_tag);
        return f != null ? f : Float.valueOf(1.0f);
    }

    @Override
    public final void set(Object obj, Object obj2) {
        ViewGroup viewGroup = (ViewGroup) obj;
        Float alpha = (Float) obj2;
        float floatValue = alpha.floatValue();
        // The tag is stored before the loop, so get returns the new value even for a group with no
        // children. Only the children present at this moment are changed.
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(floatValue);
        }
    }
}
