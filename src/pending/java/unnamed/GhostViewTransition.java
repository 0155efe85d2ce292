/*
 * Transition listener with two modes, fixed by the constructor used. Mode 0 removes a View's ghost
 * when a transition ends, clears that view's transform and parent-matrix tags, and shows or hides
 * a TransitionView. Mode 1 removes the ended transition from a list stored in a map under an
 * item's position.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import flar2.appdashboard.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class GhostViewTransition extends TransitionBase {
    public final byte mode;
    /**
     * In mode 0 the constructor leaves these null. target must be set to the View whose ghost is
     * removed, and view to the TransitionView that is shown or hidden.
     */
    public Object view;
    public Object target;

    public GhostViewTransition() {
        this.mode = (byte) 0;
    }

    public GhostViewTransition(ItemPosition vTransition, StringKeyMap map) {
        this.mode = (byte) 1;
        this.view = vTransition;
        this.target = map;
    }

    @Override
    public final void onTransitionEnd(gn4 transition) {
        switch (this.mode) {
            case 0:
                transition.E(this);
                View view = (View) this.target;
                // On API 28, removal goes through android.view.GhostView.removeGhost, found by
                // reflection once and cached in Asn1OutputStream's static fields.
                // reflectionChecked stops a failed lookup from being retried.
                if (Build.VERSION.SDK_INT == 28) {
                    if (!Asn1OutputStream.reflectionChecked) {
                        try {
                            if (!Asn1OutputStream.ghostClassLoaded) {
                                try {
                                    Asn1OutputStream.ghostViewClass = Class.forName("android.view.GhostView");
                                } catch (ClassNotFoundException unused) {
                                }
                                Asn1OutputStream.ghostClassLoaded = true;
                            }
                            Method declaredMethod = Asn1OutputStream.ghostViewClass.getDeclaredMethod("removeGhost", View.class);
                            Asn1OutputStream.removeGhostMethod = declaredMethod;
                            declaredMethod.setAccessible(true);
                        } catch (NoSuchMethodException unused2) {
                        }
                        Asn1OutputStream.reflectionChecked = true;
                    }
                    Method method = Asn1OutputStream.removeGhostMethod;
                    if (method != null) {
                        try {
                            // The method is static, hence the null receiver. An exception thrown
                            // inside it is rethrown as its cause, and an access error is ignored.
                            method.invoke(null, view);
                        } catch (IllegalAccessException unused3) {
                        } catch (InvocationTargetException e) {
                            Errors.rethrow(e.getCause());
                            return;
                        }
                    }
                } else {
                    int i = zl1.tagKey;
                    zl1 ghostView = (zl1) view.getTag(R.id.ghost_view);
                    if (ghostView != null) {
                        // Other API levels keep a reference-counted ghost in a view tag, and the
                        // ghost leaves its container only when the count drops to 0. Example: two
                        // transitions sharing a ghost remove it when the second one ends.
                        int i2 = ghostView.refCount - 1;
                        ghostView.refCount = i2;
                        if (i2 <= 0) {
                            ((GhostContainer) ghostView.getParent()).removeView(ghostView);
                        }
                    }
                }
                view.setTag(R.id.transition_transform, null);
                view.setTag(R.id.parent_matrix, null);
                return;
            // Mode 1: takes the ended transition out of the list stored under the item's position.
            default:
                ((ArrayList) ((StringKeyMap) this.target).get(((ItemPosition) this.view).position)).remove(transition);
                transition.E(this);
                return;
        }
    }

    @Override
    public void setViewVisible() {
        switch (mode) {
            case 0:
                ((TransitionView) view).setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @Override
    public void setViewHidden() {
        switch (mode) {
            // INVISIBLE hides the view but keeps its layout space.
            case 0:
                ((TransitionView) view).setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }
}
