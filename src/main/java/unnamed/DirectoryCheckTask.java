/*
 * Checks two directories for per-name entries and reports the result on the view's UI thread. run
 * walks names in order. It sets foundA when dirA/name lists at least one entry and foundB when
 * dirB/name exists, and it stops as soon as both are set. It then posts a ShimmerRevealTask
 * through view.post, so the reveal of shimmerA and shimmerB runs on the UI thread rather than the
 * thread that ran this task.
 */
package unnamed;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.File;
import java.util.ArrayList;

public final class DirectoryCheckTask implements Runnable {
    public final ListDialogFragment owner;
    /**
     * run casts each element to String outside its try blocks, so an element of another type ends
     * the task with ClassCastException.
     */
    public final ArrayList names;
    public final String dirA;
    public final String dirB;
    public final View view;
    public final ShimmerFrameLayout shimmerA;
    public final ShimmerFrameLayout shimmerB;

    public DirectoryCheckTask(ListDialogFragment owner, ArrayList names, String dirA, String dirB, View view, ShimmerFrameLayout shimmerA, ShimmerFrameLayout shimmerB) {
        this.owner = owner;
        this.names = names;
        this.dirA = dirA;
        this.dirB = dirB;
        this.view = view;
        this.shimmerA = shimmerA;
        this.shimmerB = shimmerB;
    }

    @Override
    public final void run() {
        String pathA = this.dirA;
        String pathB = this.dirB;
        ArrayList names = this.names;
        int size = names.size();
        boolean missingA = false;
        int i = 0;
        boolean missingB = false;
        boolean foundA = false;
        boolean foundB = false;
        // Checks names until some name has content under pathA and some name exists under pathB.
        while (true) {
            // An exhausted or empty list keeps whatever was found so far.
            if (i >= size || (foundA && foundB)) {
                break;
            }
            String name = (String) names.get(i);
            i++;
            try {
                File file = FileUtils.toFile(pathA + "/" + name);
                // A name counts for dirA only when it is a folder with content; a missing path, a
                // plain file (list() gives null) or an empty folder all fall to missingA.
                if (file.exists() && file.list() != null && file.list().length > 0) {
                    foundA = true;
                } else {
                    missingA = true;
                }
            } catch (Exception e) {
                // ignore
            }
            // A lookup that throws under either path leaves that directory's flags unchanged for
            // the name. Example: names [x, y], with dirB/x present and dirA/y non-empty, set
            // foundB at x and foundA at y, and the loop ends after two names.
            try {
                if (!FileUtils.toFile(pathB + "/" + name).exists()) {
                    missingB = true;
                    continue;
                }
                foundB = true;
            } catch (Exception e) {
                continue;
            }
        }

        // ListDialogFragment shows only whether each folder has data; missingA/missingB have no view there.
        this.view.post(new ShimmerRevealTask(owner, foundA, shimmerA, foundB, shimmerB));
    }
}
