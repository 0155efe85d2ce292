package unnamed;

import android.view.View;

public final class PaddingInsetsListener implements ov2 {
    public final int height;
    public final View view;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;

    public PaddingInsetsListener(View view, int height, int paddingLeft, int paddingTop, int paddingRight) {
        this.height = height;
        this.view = view;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
    }

    @Override
    public final m05 q(View target, m05 insets) {
        dx1 systemInsets = insets.a.h(519);
        View view = this.view;
        int height = this.height;
        if (height >= 0) {
            view.getLayoutParams().height = height + systemInsets.b;
            view.setLayoutParams(view.getLayoutParams());
        }

        view.setPadding(this.paddingLeft + systemInsets.a, this.paddingTop + systemInsets.b, this.paddingRight + systemInsets.c, view.getPaddingBottom());
        return insets;
    }
}
