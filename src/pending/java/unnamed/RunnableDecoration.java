/*
 * A list decoration that runs the given action on every onDraw call from the RecyclerView.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public final class RunnableDecoration extends ListDecoration {
    public final Action task;

    public RunnableDecoration(Action task) {
        this.task = task;
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent) {
        task.run();
    }
}
