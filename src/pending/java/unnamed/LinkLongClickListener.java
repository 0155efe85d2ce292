/*
 * Long-click handler for an app's link row whose action byte picks one of three behaviours: open
 * the link's own URL, open the first non-empty of the link's URL and its web link's URL, or
 * delegate to AppInfoHolder.handleLongClick. Every path returns true, so the long click is always
 * consumed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class LinkLongClickListener implements View.OnLongClickListener {
    public final byte action;
    public final AppInfoHolder holder;
    public final Context context;

    public LinkLongClickListener(AppInfoHolder appInfoHolder, Context context, byte action) {
        this.action = action;
        this.holder = appInfoHolder;
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.action) {
            case 0: {
                Context context = this.context;
                String url = this.holder.linkInfo.url;
                // A null URL becomes an empty string so that Uri.parse gets a value; a failed
                // launch, such as no activity matching the intent, is swallowed.
                if (url == null) {
                    url = "";
                }
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }
            case 1: {
                Context context = this.context;
                AppLinkInfo appLinkInfo = this.holder.linkInfo;
                String url;
                String primaryUrl = appLinkInfo.url;
                String fallbackUrl = null;
                // Use the primary URL when it is non-empty, otherwise the web link's URL
                if (primaryUrl == null || (url = (primaryUrl.length() > 0 ? primaryUrl : null)) == null) {
                    // For example, an empty primary URL with a web link opens the web link's URL;
                    // no web link, or a null web URL, opens an empty URI.
                    WebLink webLink = appLinkInfo.webLink;
                    if (webLink != null) {
                        fallbackUrl = webLink.url;
                    }
                    if (fallbackUrl != null) {
                        url = fallbackUrl;
                    } else {
                        url = "";
                    }
                }
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }
            // Every action other than 0 and 1 ends here.
            default: {
                Context context = this.context;
                AppInfoHolder appInfoHolder = this.holder;
                AppInfoHolder.handleLongClick(context, appInfoHolder.item, appInfoHolder.linkInfo);
                return true;
            }
        }
    }
}
