/*
 * Builds a notification action from an icon resource id, a title and a PendingIntent. A nonzero id
 * becomes an IconCompat whose type is read from the stored object when the stored type is -1. Only
 * type 2 also records compat.b() in iconResId. The title passes through
 * NotificationBuilder.limitLength, extras start empty, and enabled and allowsGeneratedReplies end
 * true.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;

public final class NotificationAction {
   public boolean enabled;
   public final PendingIntent actionIntent;
   public final CharSequence title;
   public final boolean allowsGeneratedReplies;
   public final Bundle extras;
   public IconCompat icon;
   public int iconResId;

   public NotificationAction(int icon, CharSequence title, PendingIntent intent) {
      IconCompat compat;
      // An id of 0 means no icon, so icon stays null and iconResId stays 0.
      if (icon == 0) {
         compat = null;
      } else {
         compat = IconCompat.a(icon);
      }

      Bundle extras = new Bundle();
      this.enabled = true;
      this.icon = compat;
      if (compat != null) {
         int type = compat.a;
         if (type == -1) {
            Object obj = compat.b;
            // type briefly holds the SDK level; every branch below overwrites it with an icon
            // type.
            type = Build.VERSION.SDK_INT;
            if (type >= 28) {
               // From API 28 the type comes from IconTypeHelper; earlier releases call getType
               // reflectively, and any of the three reflection failures is logged and gives -1, so
               // iconResId stays 0.
               type = IconTypeHelper.getIconType(obj);
            } else {
               try {
                  type = (Integer) obj.getClass().getMethod("getType").invoke(obj);
               } catch (IllegalAccessException e) {
                  Log.e("IconCompat", "Unable to get icon type " + obj, e);
                  type = -1;
               } catch (InvocationTargetException e) {
                  Log.e("IconCompat", "Unable to get icon type " + obj, e);
                  type = -1;
               } catch (NoSuchMethodException e) {
                  Log.e("IconCompat", "Unable to get icon type " + obj, e);
                  type = -1;
               }
            }
         }

         if (type == 2) {
            this.iconResId = compat.b();
         }
      }

      this.title = NotificationBuilder.limitLength(title);
      this.actionIntent = intent;
      this.extras = extras;
      this.allowsGeneratedReplies = true;
      this.enabled = true;
   }
}
