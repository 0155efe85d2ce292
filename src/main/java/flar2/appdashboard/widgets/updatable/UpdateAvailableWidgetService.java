/*
 * Gives each widget's collection view a factory built from the application context and the bind
 * intent, which carries the widget id set in updateWidget.
 */
package flar2.appdashboard.widgets.updatable;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.UpdateAvailableRemoteViewsFactory;

public class UpdateAvailableWidgetService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new UpdateAvailableRemoteViewsFactory((byte) 1, getApplicationContext(), intent);
    }
}
