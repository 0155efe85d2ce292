/*
 * Pushes a selection set and an item set into the adapter of a SearchFragment, taking all three
 * from the untyped fields first, second and third. The caller fills those fields and then calls
 * run(7). The casts throw ClassCastException if any field holds a different type. The selection is
 * handed over by reference, while the adapter's item set is kept and refilled in place, so
 * anything else holding that set sees the new contents.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.work.impl.WorkDatabase;
import com.google.android.material.card.MaterialCardView;
import flar2.appdashboard.R;
import flar2.appdashboard.backups.RestoreReceiver;
import flar2.appdashboard.permissionsSummary.PermissionsSummaryFragment;
import flar2.appdashboard.privacy.PrivacyFragment;
import flar2.appdashboard.search.SearchFragment;
import flar2.appdashboard.similarApps.SimilarAppsFragment;
import flar2.appdashboard.tags.TagDatabase;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadLocalRandom;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stays out of the build: PermissionScanTask kind 7 (hands the installed and wishlisted package
 * sets to SearchFragment's adapter, which has no such sets: MultiViewAdapter), moved unchanged out
 * of PermissionScanTask.run's switch. No code builds this kind.
 */
final class PermissionScanTask_ScreenParts {
   /**
    * These fields are read only by run. For kind 7, first is the fragment, second the selection
    * and third the items.
    */
   public Object first;
   public Object second;
   public Object third;

   /**
    * Any kind other than 7 falls through the switch and returns with no effect.
    */
   public final void run(byte kind) {
      switch (kind) {
         // The adapter takes the selection set itself, not a copy, while the items are copied into
         // its own set.
         case 7: {
            SearchFragment fragment = (SearchFragment) this.first;
            HashSet selection = (HashSet) this.second;
            HashSet items = (HashSet) this.third;
            ItemAdapterHost adapter = fragment.adapter;
            adapter.selection = selection;
            // The adapter's set must really be a HashSet for this cast. Because clear runs before
            // addAll, the new items replace the old ones rather than merge with them. If items is
            // the same object as itemSet, the clear empties it first and the set stays empty.
            HashSet itemSet = (HashSet) adapter.itemSet;
            itemSet.clear();
            itemSet.addAll(items);
            // This is called last, after both the selection and the item set hold their new
            // values.
            adapter.f();
            return;
         }
      }
   }
}
