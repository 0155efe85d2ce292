/*
 * One small object acts as whichever listener a caller registers it for: preference click, swipe
 * refresh, window insets, colour picker, popup menu, and two billing responses. Each callback
 * casts target and payload to the types it expects. The kind byte chooses a branch only in
 * onQueryPurchasesResponse and accept. Purchase queries chain: a dispatcher of any kind but 1
 * receives the in-app result and starts a subscription query with a kind 1 dispatcher that carries
 * the in-app list. That kind 1 dispatcher then merges both lists before processing.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.widget.PopupMenu;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import flar2.appdashboard.R;
import flar2.appdashboard.SettingsFragment;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;
import flar2.appdashboard.bottomDrawer.BottomDrawer;
import flar2.appdashboard.runningApps.RunningFragment;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidgetConfigureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntConsumer;

/**
 * If target or payload does not have the type a callback casts to, the callback throws
 * ClassCastException when it fires.
 */
public final class CallbackDispatcher implements androidx.preference.Preference.OnPreferenceClickListener, SwipeRefreshLayout.OnRefreshListener, androidx.core.view.OnApplyWindowInsetsListener, IntConsumer, PopupMenu.OnMenuItemClickListener, PurchasesResponseListener, AcknowledgePurchaseResponseListener {

    /**
     * Value 1 selects the subscription-merge branch of onQueryPurchasesResponse, and 12 is the
     * only value accept handles.
     */
    public final byte kind;
    public final Object target;
    public final Object payload;

    /**
     * The arguments come in the order target, payload, kind, which differs from the field order.
     */
    public CallbackDispatcher(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = (SettingsFragment) target;
        String sku = (String) this.payload;
        try {
            fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions?sku=" +
                    sku + "&package=" + fragment.requireContext().getPackageName())));
        } catch (Exception ignored) {
            fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions")));
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared as soon as refresh() returns, whether or not the refreshed data
        // has arrived.
        RunningFragment fragment = (RunningFragment) target;
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) this.payload;
        fragment.forceCloseViewModel.refresh();
        swipe.setRefreshing(false);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult status, List<Purchase> purchases) {
        switch (kind) {
            case 1:
                BillingManager manager = (BillingManager) target;
                List previous = (List) this.payload;
                // A response code of 0 is the billing library's OK. Any other code calls
                // queryInAppPurchases again and sets the failed flag.
                if (status.getResponseCode() != 0) {
                    manager.queryInAppPurchases();
                    BillingFlags.setFailed(true);
                } else {
                    // The earlier in-app list is copied before the subscriptions are added, so
                    // that list stays unchanged. For example, 2 in-app purchases plus 1
                    // subscription give a 3-element list.
                    ArrayList tmp = new ArrayList<>(previous);
                    tmp.addAll(purchases);
                    manager.processPurchases(tmp);
                    // When neither query returned a purchase, scheduleInstallRetry runs after
                    // processing the empty list.
                    if (tmp.isEmpty()) manager.scheduleInstallRetry();
                }
                break;
            default:
                BillingManager m = (BillingManager) target;
                BillingClient client = (BillingClient) this.payload;
                if (status.getResponseCode() != 0) {
                    m.queryInAppPurchases();
                    BillingFlags.setFailed(true);
                } else {
                    QueryPurchasesParams.Builder subs = QueryPurchasesParams.newBuilder();
                    subs.setProductType("subs");
                    // The in-app purchases from this response ride along as payload, so the kind 1
                    // branch can merge them with the subscriptions.
                    client.queryPurchasesAsync(subs.build(), new CallbackDispatcher(m, purchases, (byte) 1));
                }
                break;
        }
    }

    @Override
    public void accept(int color) {
        byte kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        // Store the picked color and show it as a round swatch.
        switch (kind) {
            case 12: {
                RecentAppsCarouselWidgetConfigureActivity activity = (RecentAppsCarouselWidgetConfigureActivity) target;
                ImageView view = (ImageView) payload;
                activity.previewColor = color;
                GradientDrawable drawable = new GradientDrawable();
                // Shape 1 is GradientDrawable.OVAL, so the swatch is an 80-by-80-pixel circle with
                // a 3-pixel outline.
                drawable.setShape(1);
                drawable.setColor(color);
                drawable.setStroke(3, 1082163328);
                drawable.setSize(80, 80);
                view.setImageDrawable(drawable);
                return;
            }
            // Kinds 13, 18 and 21 (the colour pickers of the absent recent apps, screen time and
            // tag widget screens) are in CallbackDispatcher_ScreenParts (out of the build).
            default:
                throw new IllegalArgumentException("Unknown colour picker kind " + kind);
        }
    }

    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View v, androidx.core.view.WindowInsetsCompat insets) {
        BottomDrawer drawer = (BottomDrawer) target;
        Context context = (Context) this.payload;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        drawer.displayHeight = height;
        drawer.expandThreshold = height;
        drawer.halfDisplayHeight = height / 2;
        drawer.collapsedOffset = insets.getSystemWindowInsetBottom() + drawer.extraPadding;
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult status) {
        BillingManager manager = (BillingManager) target;
        Purchase record = (Purchase) payload;
        if (status.getResponseCode() == 0) {
            for (Object product : record.getProducts())
                manager.setProductState((String) product, ProductKind.PURCHASED);
            manager.purchaseHistory.i(record.getProducts());
        }
    }

    /**
     * Only a non-error "refunded" status has any effect. The product id falls back to the key in
     * payload when product is null or empty. The id set goes through migrateLegacyClaim first,
     * then clearLegacyEntitlements runs if any id is still pending, and finally every id is marked
     * REFUNDED.
     */
    public void onLegacyStatus(String status, String product, boolean error) {
        BillingManager manager = (BillingManager) target;
        String key = (String) payload;
        if (!error && "refunded".equals(status)) {
            HashSet<String> ids = new HashSet<>();
            ids.add((product == null || product.isEmpty()) ? key : product);
            manager.migrateLegacyClaim(ids);
            if (manager.containsPendingProduct(ids))
                manager.clearLegacyEntitlements();
            for (String id : ids)
                manager.setProductState(id, ProductKind.REFUNDED);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        BackupDetailsFragment fragment = (BackupDetailsFragment) target;
        BackupItem backup = (BackupItem) payload;

        int id = item.getItemId();
        if (id == R.id.action_sync) {
            Context ctx = fragment.requireContext();
            BackendType type = backup.backendType;
            if (type != null) {
                String currentTarget;
                // For ordinal 0, the current target is read from the pbdsfs flag. Other types need
                // a registered provider; without one the method stops and returns true.
                if (type.ordinal() == 0) {
                    currentTarget = FeatureFlags.getString("pbdsfs");
                } else {
                    BackupProvider provider = BackupProviderRegistry.forType(type);
                    if (provider == null) return true;
                    currentTarget = FeatureFlags.getString(provider.getIntentKey());
                }

                ArrayList<String> names = new ArrayList<>();
                ArrayList<BackendType> types = new ArrayList<>();
                ArrayList<String> uriStrings = new ArrayList<>();
                // selectedIndex stays -1 when no listed location equals the current target, so no
                // entry is pre-checked or labelled as current.
                int selectedIndex = -1;

                // Persisted folder grants are listed first, and grants whose document no longer
                // exists are skipped. The three lists grow together, so one index gives the name,
                // type and URI string of the same location.
                for (UriPermission p : ctx.getContentResolver().getPersistedUriPermissions()) {
                    if (!Tools.documentExists(ctx, p.getUri())) continue;
                    names.add(NetworkUtils.getUriName(ctx, p.getUri()));
                    types.add(BackendType.FOLDER);
                    uriStrings.add(p.getUri().toString());
                    if (type == BackendType.FOLDER && p.getUri().toString().equals(currentTarget))
                        selectedIndex = names.size() - 1;
                }

                for (BackupProvider provider : BackupProviderRegistry.all()) {
                    // The locations a provider's setup screen saved (its upload tag), once it is set up.
                    if (!provider.isConfigured()) continue;
                    // Each saved entry is an intent URI. If parsing it or building its display
                    // path throws, the entry is skipped before anything is added, which keeps the
                    // three lists aligned.
                    for (String saved : (HashSet<String>) FeatureFlags.getStringSet(provider.getUploadTag())) {
                        try {
                            names.add(provider.buildDisplayPath(Intent.parseUri(saved, 0)));
                            types.add(provider.type());
                            uriStrings.add(saved);
                            if (type == provider.type() && saved.equals(currentTarget))
                                selectedIndex = names.size() - 1;
                        } catch (Exception ignored) {
                        }
                    }
                }

                // With zero or one location there is nowhere else to sync to, so a notice replaces
                // the chooser.
                if (names.size() <= 1) {
                    AlertDialogBuilder b = new AlertDialogBuilder(ctx, R.style.AppTheme_AlertDialogTheme);
                    b.setTitle(R.string.sync);
                    b.setMessage(R.string.no_other_locations);
                    b.setPositiveButton(android.R.string.ok, null);
                    b.show();
                    return true;
                }

                // The current location keeps its place in the list, but its name gains the
                // current_location string in parentheses.
                if (selectedIndex >= 0)
                    names.set(selectedIndex, names.get(selectedIndex) + "  (" + fragment.getString(R.string.current_location) + ")");

                // The same checks array is handed to both the choice listener and the confirm
                // listener.
                boolean[] checks = new boolean[names.size()];
                if (selectedIndex >= 0) checks[selectedIndex] = true;

                AlertDialogBuilder b = new AlertDialogBuilder(ctx, R.style.AppTheme_AlertDialogTheme);
                b.setTitle(R.string.sync_to);
                b.setMultiChoiceItems(names.toArray(new String[0]), checks, new SyncTargetChoiceListener(selectedIndex, checks));
                b.setNegativeButton(android.R.string.cancel);
                b.setPositiveButton(R.string.sync, new SyncConfirmListener(fragment, checks, selectedIndex, types, uriStrings, ctx, backup, type, currentTarget));
                fragment.alertDialog = b.create();
                fragment.alertDialog.show();
                // Button -1 is the positive Sync button, and it starts disabled. getButton is
                // called after show() because the dialog's buttons exist only once it is shown.
                fragment.alertDialog.getButton(-1).setEnabled(false);
            }
        } else if (id == R.id.action_note) {
            BackupItem2 item2 = backup.noteItem;
            // The note dialog works on the backup's noteItem. Its uri argument is the metadata URI
            // when present, otherwise the backup URI.
            BackupNoteDialogFragment dialog = new BackupNoteDialogFragment(0);
            dialog.pendingSource = item2;
            dialog.backupFragment = fragment;
            Bundle args = new Bundle();
            args.putParcelable("uri", backup.metaUri != null ? backup.metaUri : backup.uri);
            args.putInt("color", fragment.tintColor);
            dialog.setArguments(args);
            dialog.show(fragment.getParentFragmentManager(), "note");
        }
        return true;
    }
}
