/*
 * Holds view references only: the constructor passes itemView to InfoHolder, and every field stays
 * null until the adapter assigns it, so binding must come after that lookup.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The storage card of app details (recyclerlist_packageinfo_storage_card, PackageInfoAdapter type
 * 29): the total, the app / data / cache sizes with their coloured dots, and the share bar. The
 * adapter finds the views when it creates the holder.
 */
public final class PackageStorageHolder extends InfoHolder {
    public TextView appSize;
    public TextView dataSize;
    public TextView cacheSize;
    public TextView summary;
    public ProgressBar progress;
    public ImageView appDot;
    public ImageView dataDot;
    public ImageView cacheDot;

    public PackageStorageHolder(View itemView) {
        super(itemView);
    }
}
