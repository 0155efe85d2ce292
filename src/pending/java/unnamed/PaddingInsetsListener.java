package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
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
    public final WindowInsetsCompat onApplyWindowInsets(View target, WindowInsetsCompat insets) {
        Insets systemInsets = insets.getInsets(519);
        View view = this.view;
        int height = this.height;
        if (height >= 0) {
            view.getLayoutParams().height = height + systemInsets.top;
            view.setLayoutParams(view.getLayoutParams());
        }

        view.setPadding(this.paddingLeft + systemInsets.left, this.paddingTop + systemInsets.top, this.paddingRight + systemInsets.right, view.getPaddingBottom());
        return insets;
    }
}
