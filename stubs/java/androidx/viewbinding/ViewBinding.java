// Stand-in for androidx.databinding:viewbinding (not served here): the interface Balloon's layout bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
