/*
 * Moves the tab indicator between two tabs, chosen by type. Type 0 sets the left and right edges
 * from quarter-wave sine and cosine weights passed to cc.c. Any other type places the indicator on
 * whichever tab the fraction is nearer and sets its alpha from cc.b over the two halves.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorEffect extends TabIndicatorInterpolator {
    public final byte type;

    public TabIndicatorEffect(byte type) {
        super((byte) 9);
        this.type = type;
    }

    @Override
    public void m(TabLayout tabLayout, View selectedTab, View nextTab, float fraction, Drawable indicator) {
        switch (type) {
            case 0: {
                RectF selectedBounds = TabIndicatorInterpolator.j(tabLayout, selectedTab);
                RectF nextBounds = TabIndicatorInterpolator.j(tabLayout, nextTab);
                float fromT;
                float toT;
                // Moving right, the right edge's weight toT is sin and the left edge's fromT is 1
                // - cos; moving left they swap. At fraction 0.5 sin is about 0.707 and 1 - cos
                // about 0.293; both are 0 at fraction 0 and 1 at fraction 1.
                if (selectedBounds.left < nextBounds.left) {
                    double angle = (fraction * Math.PI) / 2.0;
                    fromT = (float) (1.0 - Math.cos(angle));
                    toT = (float) Math.sin(angle);
                } else {
                    double angle2 = (fraction * Math.PI) / 2.0;
                    fromT = (float) Math.sin(angle2);
                    toT = (float) (1.0 - Math.cos(angle2));
                }
                int newLeft = cc.c(fromT, (int) selectedBounds.left, (int) nextBounds.left);
                Rect currentBounds = indicator.getBounds();
                int newRight = cc.c(toT, (int) selectedBounds.right, (int) nextBounds.right);
                indicator.setBounds(newLeft, currentBounds.top, newRight, indicator.getBounds().bottom);
                return;
            }
            default: {
                // Below fraction 0.5 the indicator sits on the selected tab, and from 0.5 on the
                // next tab. Alpha is scaled to 0-255 and truncated, so 0.5 gives 127.
                View targetTab = fraction < 0.5f ? selectedTab : nextTab;
                RectF targetBounds = TabIndicatorInterpolator.j(tabLayout, targetTab);
                float alpha = fraction < 0.5f
                    ? cc.b(1.0f, 0.0f, 0.0f, 0.5f, fraction)
                    : cc.b(0.0f, 1.0f, 0.5f, 1.0f, fraction);
                indicator.setBounds((int) targetBounds.left, indicator.getBounds().top,
                    (int) targetBounds.right, indicator.getBounds().bottom);
                indicator.setAlpha((int) (255.0f * alpha));
                return;
            }
        }
    }
}
