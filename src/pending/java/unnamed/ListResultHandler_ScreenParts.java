/*
 * Handles a list result for the usage screen. It shows the handler's view when the list is empty
 * and hides it otherwise, hands a copy of the list to the adapter's AsyncListDiffer, and makes the
 * container visible. While usageCallback.firstLoad is true, the result also fades the container in
 * and clears the flag. Later results therefore appear without animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stays out of the build: ListResultHandler kind 6 of UsageCallback, which no source file holds,
 * moved unchanged out of ListResultHandler.onResult. Nothing builds kind 6; put it back when that
 * class is written.
 */
final class ListResultHandler_ScreenParts {
    void onResult(ListResultHandler h, Object result) {
        Object owner = h.owner;
        Object control = h.control;
        Object container = h.container;
        View view = h.view;
        switch (h.kind) {
            case 6:
                UsageCallback usageCallback = (UsageCallback) owner;
                MultiViewAdapter multiViewAdapter2 = (MultiViewAdapter) control;
                View view5 = (View) container;
                // The result must be a List; a null result throws at isEmpty.
                List list7 = (List) result;
                if (list7.isEmpty()) {
                    view.setVisibility(0);
                } else {
                    view.setVisibility(8);
                }
                ((androidx.recyclerview.widget.AsyncListDiffer) multiViewAdapter2.dataSource).submitList(new ArrayList(list7));
                view5.setVisibility(0);
                // firstLoad limits the 1000 ms fade-in to the first result.
                if (usageCallback.firstLoad) {
                    Animation alphaAnimation3 = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation3.setDuration(1000);
                    alphaAnimation3.setInterpolator(new AccelerateDecelerateInterpolator());
                    view5.startAnimation(alphaAnimation3);
                    usageCallback.firstLoad = false;
                    return;
                }
                return;
        }
    }
}
