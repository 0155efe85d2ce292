/*
 * Returns the stored rectangle: mode 0 returns it unchanged, and every other mode returns null
 * when it is empty, so an empty rectangle reads as none.
 */
package unnamed;

import android.graphics.Rect;

public final class EmptyAsNullRect extends ArrayUtil
{
    public final Rect               bounds;
    public final byte               mode;

    public EmptyAsNullRect(Rect opticalInsets, byte mode)
    {
        this.mode = mode;
        bounds = opticalInsets;
    }

    @Override
    public final Rect getBounds()
    {
        Rect bounds;
        bounds = this.bounds;

        switch (mode)
        {
            default:
            {
                return bounds.isEmpty() ? null : bounds;
            }
            case 0:
            {
                return bounds;
            }
        }

    }
}
