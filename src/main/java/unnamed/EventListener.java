/*
 * Callback that receives a fragment manager and a target fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface EventListener {
    void onEvent(FragmentManager source, Fragment target);
}
