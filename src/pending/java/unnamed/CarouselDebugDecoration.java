/*
 * Item decoration that draws keyline guides over a RecyclerView driven by CarouselLayoutManager.
 * For each entry in its list it sets the paint colour and width, then draws one line along x = 0
 * or y = 0, depending on what U0() on the layout manager returns. The line's extent comes from the
 * CarouselOffsetHelper read from the manager's E2 and from the manager's padding.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDebugDecoration extends ec3 {

  /**
   * Shared across draws; the width set in the constructor is replaced by the dimension resource on
   * every call to h.
   */
  public final Paint paint = new Paint();
  /**
   * Created empty and wrapped as unmodifiable, so nothing can be added to it through this
   * reference.
   */
  public final List items =
    Collections.unmodifiableList(new ArrayList<>());
  private final static int DEBUG_KEYLINE_COLOR_0 = Color.MAGENTA;
  private final static int DEBUG_KEYLINE_COLOR_1 = Color.BLUE;

  public CarouselDebugDecoration() {
    paint.setStrokeWidth(5f);
    paint.setColor(Color.MAGENTA);
  }

  @Override
  public final void h(Canvas canvas, RecyclerView parent) {
    float strokeWidth =
      parent
        .getResources()
        .getDimension(R.dimen.m3_carousel_debug_keyline_width);
    paint.setStrokeWidth(strokeWidth);
    for (Object item : items) {
      // Entries must be CarouselItem, or this cast throws.
      CarouselItem carouselItem = (CarouselItem) item;
      // The blend fraction between the two keyline colours is fixed at 0.0.
      float transitionPercentage = 0.0f;
      int startColor = DEBUG_KEYLINE_COLOR_0;
      int endColor = DEBUG_KEYLINE_COLOR_1;
      int blendedColor =
        ColorMath.blendArgb(
          transitionPercentage, startColor, endColor);
      paint.setColor(blendedColor);
      // Line bounds come from the offset helper; mode 0 honours left/right padding
      if (((CarouselLayoutManager) parent.getLayoutManager()).U0()) {
        CarouselOffsetHelper currentStart =
          ((CarouselLayoutManager) parent.getLayoutManager())
            .E2;
        // In this branch the line runs down the y axis. With a mode other than 0, padding top 16,
        // C2 800 and padding bottom 16, it spans y 16 to 784; with mode 0 it spans 0 to 800.
        float start;
        switch (currentStart.mode) {
          case 0:                     start = (float) 0;
            break;
          default:
            start = (float) currentStart
                      .layoutManager
                      .getPaddingTop();
            break;
        }
        CarouselOffsetHelper currentEnd =
          ((CarouselLayoutManager) parent.getLayoutManager())
            .E2;
        float end;
        switch (currentEnd.mode) {
          case 0:
            end = (float) currentEnd.layoutManager.C2;
            break;
          default:
            end = (float) (currentEnd.layoutManager.C2 -
                            currentEnd.layoutManager.getPaddingBottom()
                          );
            break;
        }
        canvas.drawLine((float) 0, start, (float) 0, end, paint);
      } else {
        CarouselOffsetHelper currentStart =
          ((CarouselLayoutManager) parent.getLayoutManager())
            .E2;
        // Here the line runs along the x axis. Mode 0 with padding left 24, B2 1080 and padding
        // right 24 gives x 24 to 1056; other modes give 0 to 1080.
        float start;
        switch (currentStart.mode) {
          case 0:
            start = (float) currentStart
                      .layoutManager
                      .getPaddingLeft();
            break;
          default:
            start = (float) 0;
            break;
        }
        CarouselOffsetHelper currentEnd =
          ((CarouselLayoutManager) parent.getLayoutManager())
            .E2;
        float end;
        switch (currentEnd.mode) {
          case 0:
            end
              = (float)
                  (
                    currentEnd
                      .layoutManager
                      .B2
                      - currentEnd
                          .layoutManager
                          .getPaddingRight()
                  );
            break;
          default:
            end = (float) currentEnd.layoutManager.B2;
            break;
        }
        canvas.drawLine(start, (float) 0, end, (float) 0, paint);
      }
    }
  }
}
