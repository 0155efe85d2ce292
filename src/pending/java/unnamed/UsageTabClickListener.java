/*
 * Click handler for one usage tab that marks its UsageViewModel active, settles its pending load
 * and refresh tasks, and swaps in the drawables and tints given at construction for both icons. It
 * then logs the event and queues a DataTask of kind 25 on the app's thread pool. Every setting
 * comes from construction, so one listener per tab carries that tab's look.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.usage.UsageFragment;

/**
 * Activates the tab, updates both icons and loads the tab's data in the background.
 */
public final class UsageTabClickListener implements View.OnClickListener {

    public final UsageFragment fragment;
    public final UsageViewModel tabState;
    public final ImageView primaryIcon;
    public final Drawable primaryDrawable;
    public final int primaryTint;
    public final ImageView secondaryIcon;
    public final Drawable secondaryDrawable;
    public final int secondaryTint;
    public final AppRepository repository;

    public UsageTabClickListener(UsageFragment fragment, UsageViewModel tabState,
                                 ImageView primaryIcon, Drawable primaryDrawable, int primaryTint,
                                 ImageView secondaryIcon, Drawable secondaryDrawable, int secondaryTint,
                                 AppRepository repository) {
        this.fragment = fragment;
        this.tabState = tabState;
        this.primaryIcon = primaryIcon;
        this.primaryDrawable = primaryDrawable;
        this.primaryTint = primaryTint;
        this.secondaryIcon = secondaryIcon;
        this.secondaryDrawable = secondaryDrawable;
        this.secondaryTint = secondaryTint;
        this.repository = repository;
    }

    @Override
    public final void onClick(View view) {
        UsageViewModel m = this.tabState;
        m.active = true;
        // cancelLoad runs only when a loadTask exists, and startRefresh runs only when a
        // refreshTask exists.
        if (m.loadTask != null) {
            m.cancelLoad();
        }
        if (m.refreshTask != null) {
            m.startRefresh();
        }
        Prefs.logEvent(1, "usat");
        ImageView primary = this.primaryIcon;
        primary.setImageDrawable(this.primaryDrawable);
        // ColorStateList.valueOf makes the tint a single colour for every view state.
        primary.setImageTintList(ColorStateList.valueOf(this.primaryTint));
        ImageView secondary = this.secondaryIcon;
        secondary.setImageDrawable(this.secondaryDrawable);
        secondary.setImageTintList(ColorStateList.valueOf(this.secondaryTint));

        UsageFragment value = this.fragment;
        AppRepository repository = this.repository;
        // The load runs on MainApp.threadPool, off the UI thread, after the icons have already
        // changed.
        MainApp.threadPool.submit(new DataTask(value, repository, (byte) 25));
    }
}
