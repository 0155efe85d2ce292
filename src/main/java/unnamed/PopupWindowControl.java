/*
 * Lists what a popup list window must support: showing state and dismissal, list adapter,
 * background, title, width and height, and horizontal and vertical offsets.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface PopupWindowControl {
    void dismiss();

    Drawable getBackground();

    int getHeight();

    CharSequence getTitle();

    int getWidth();

    boolean isShowing();

    void setAdapter(ListAdapter adapter);

    void setBackgroundDrawable(Drawable drawable);

    void setHeight(int height);

    void setHorizontalOffset(int offset);

    void setSize(int width, int height);

    void setTitle(CharSequence title);

    void setVerticalOffset(int offset);
}
