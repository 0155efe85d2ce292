/*
 * Handles a click by switching on type. Only type 4 does anything: it runs the
 * View.OnClickListener held in second with the clicked view, then calls a(1) on first.
 */
package unnamed;

import androidx.recyclerview.widget.AsyncListDiffer;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import flar2.appdashboard.R;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.tools.ToolsFragment;
import flar2.appdashboard.widgets.recent.RecentAppsWidgetConfigureActivity;
import flar2.appdashboard.widgets.screentime.ScreenTimeWidgetConfigActivity;
import flar2.appdashboard.widgets.tags.TagWidgetConfigActivity;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Library part of unnamed.ClickDispatcher (type 4: Material Snackbar's action click, which runs the action's
 * listener and then dismisses the bar), moved unchanged out of it; nothing in the app builds this type.
 */
final class ClickDispatcher_LibraryParts {
    /**
     * Selects the branch. Every value but 4 makes onClick return without effect.
     */
    public byte type;
    /**
     * For type 4, first is the object whose a(1) is called, and second must be a
     * View.OnClickListener.
     */
    public Object first;
    public Object second;

    public final void onClick(View view) {
        byte typeByte = this.type;
        Object thirdObj = this.second;
        Object firstObj = this.first;
        switch (typeByte) {
            case 4: {
                hy snackbar = (g44) firstObj;
                ((View.OnClickListener) thirdObj).onClick(view);
                // The wrapped listener always runs before a(1) is called.
                snackbar.a(1);
                return;
            }
        }
    }
}
