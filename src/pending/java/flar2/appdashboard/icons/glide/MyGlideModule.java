package flar2.appdashboard.icons.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.a;

import unnamed.RecentAppsWidgetHelper;
import unnamed.WidgetAppListSource;
import unnamed.c65;
import unnamed.yd3;

public class MyGlideModule extends c65 {

    @Override
    public final void S(Context context, a builder, yd3 registry) {
        // Two String-to-Drawable handlers are registered for the same key and value types, in this
        // order.
        registry.c(String.class, Drawable.class, new RecentAppsWidgetHelper(context, (byte) 3, false));
        registry.c(String.class, Drawable.class, new WidgetAppListSource(context, (byte) 0));
    }
}
