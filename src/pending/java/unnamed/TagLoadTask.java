/*
 * An AsyncTask that feeds tags to TagWidgetConfigActivity. onPostExecute replaces the activity's
 * tag list with the result, records the position of the tag whose id matches selectedTagId, and
 * asks the activity to refresh its list. The static helpers are thin wrappers over Application,
 * Context and TagDatabase accessors.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.widgets.tags.TagWidgetConfigActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TagLoadTask extends AsyncTask {
  public final TagWidgetConfigActivity activity;

  public final int selectedTagId;

  public TagLoadTask(TagWidgetConfigActivity activity, int selectedTagId) {
    super();
    this.activity = activity;
    this.selectedTagId = selectedTagId;
  }

  public static List emptyList() {
    return Collections.EMPTY_LIST;
  }

  public static Application getApplication(Activity activity) {
    return activity.getApplication();
  }

  public static Context getApplicationContext(Context context) {
    return context.getApplicationContext();
  }

  public static AppDataDao tagDao(TagDatabase database) {
    return database.tagDao();
  }

  @Override
  public final Object doInBackground(Object[] params) {
    return null;
  }

  @Override
  public final void onPostExecute(Object result) {
    List loaded = (List) result;
    TagWidgetConfigActivity activity = this.activity;
    ArrayList tags = activity.tags;
    tags.clear();
    // A null result leaves the list empty instead of throwing.
    if (loaded != null) {
      tags.addAll(loaded);
    }
    // The first matching id wins; if no tag matches, selectedPosition keeps its previous value.
    for (int i = 0; i < tags.size(); i++) {
      if (((AppEntry2) tags.get(i)).id == selectedTagId) {
        activity.selectedPosition = i;
        break;
      }
    }
    // Runs on the main thread, as AsyncTask delivers onPostExecute there.
    activity.refreshTagList();
  }
}
