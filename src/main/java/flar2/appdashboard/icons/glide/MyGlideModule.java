package flar2.appdashboard.icons.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import unnamed.WidgetAppListSource;

public class MyGlideModule extends AppGlideModule {

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // Two String-to-Drawable handlers are registered for the same key and value types, in this
        // order: icons of APK files by path, then icons of installed apps by package name.
        registry.append(String.class, Drawable.class, new WidgetAppListSource(context, (byte) 1));
        registry.append(String.class, Drawable.class, new WidgetAppListSource(context, (byte) 0));
    }
}
