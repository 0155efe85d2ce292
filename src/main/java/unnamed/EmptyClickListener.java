/*
 * Dispatches a single click to one of many actions, chosen by the byte kind given at construction
 * and applied to a target object whose expected class depends on that kind. onClick reads both
 * fields and casts target to the class the chosen case needs. It then either calls straight into
 * that object (launch an app, dismiss a sheet, clear a selection, open app settings) or builds UI
 * itself, such as a popup menu or an OAuth sign-in browser launch. Most failures inside a case are
 * caught and end in a return or a long toast rather than propagating.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.backupLocation.BackupLocationFragment;
import flar2.appdashboard.backups.dropbox.DropboxActivity;
import flar2.appdashboard.backups.gdrive.GDriveActivity;
import flar2.appdashboard.backups.onedrive.OneDriveActivity;
import flar2.appdashboard.freeze.FreezeFragment;
import flar2.appdashboard.largeApps.LargeAppsFragment;
import flar2.appdashboard.manifest.ManifestFragment;
import flar2.appdashboard.permissions.PermissionsFragment;
import flar2.appdashboard.privacy.PrivacyFragment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * One listener class serves many unrelated views; each instance is fixed to one action and one
 * target for its lifetime.
 */
public final class EmptyClickListener implements View.OnClickListener {
    // Selects which action onClick performs on the target.
    public final byte kind;
    /**
     * Its runtime class must match what the case for kind casts to, otherwise the click throws
     * ClassCastException.
     */
    public final Object target;

    public EmptyClickListener(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        byte b = kind;
        Object obj = target;
        switch (b) {
            case 0:
                // Kind 0 treats target as a package name string and launches it with the activity
                // held in AppHolder.activityRef.
                AppUtils.launchApp((Context) AppHolder.activityRef.get(), (String) obj);
                return;
            case 1:
                MaterialCardView materialCardView = (MaterialCardView) obj;
                try {
                    // Forwards the click to the card; a NullPointerException from its handler is
                    // printed and swallowed so this click cannot crash the view.
                    materialCardView.callOnClick();
                    return;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                WishlistFilterSheet2 wishlistFilterSheet2 = (WishlistFilterSheet2) obj;
                int[] attrs = WishlistFilterSheet2.ATTRS;
                wishlistFilterSheet2.onActionClicked();
                return;
            case 4:
                // Kind 4 reaches the fragment through the adapter's owner field and then does the
                // same as kind 5.
                BackupLocationFragment backupLocationFragment = (BackupLocationFragment) ((MainListAdapter) obj).owner;
                backupLocationFragment.getClass();
                try {
                    // The dialog is created against the current activity and stored on the
                    // fragment before any show, so it is kept even when not shown; any exception,
                    // including a failing cast of the activity, ends the click silently.
                    backupLocationFragment.backupFolderDialog = BackupFolderDialog.create((Activity) AppHolder.activityRef.get());
                    // Showing is skipped when the fragment is detached or being removed.
                    if (backupLocationFragment.isAdded() && !backupLocationFragment.removing) {
                        backupLocationFragment.backupFolderDialog.show();
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 5:
                BackupLocationFragment backupLocationFragment2 = (BackupLocationFragment) obj;
                try {
                    backupLocationFragment2.backupFolderDialog = BackupFolderDialog.create((Activity) AppHolder.activityRef.get());
                    if (backupLocationFragment2.isAdded() && !backupLocationFragment2.removing) {
                        backupLocationFragment2.backupFolderDialog.show();
                        return;
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 6:
                com.google.android.material.bottomsheet.BottomSheetDialog sheetHolder = (com.google.android.material.bottomsheet.BottomSheetDialog) obj;
                sheetHolder.getClass();
                BottomSheetBehavior behavior = sheetHolder.getBehavior();
                if (behavior != null) {
                    // State 5 is STATE_HIDDEN, so the sheet slides away; a null behavior leaves
                    // the sheet as it is.
                    behavior.setState(5);
                }
                return;
            case 7:
                ArrayList<MenuItemEntry> arrayList = (ArrayList) obj;
                Context context = view.getContext();
                PopupMenu popupMenu = new PopupMenu(context, view);
                MenuBuilder menuBuilder = (MenuBuilder) popupMenu.getMenu();
                TypedValue typedValue = new TypedValue();
                // Icon tint color: textColorPrimary is resolved following references; a resource
                // id wins, then a nonzero raw color in data, and R.color.action_mode_item is used
                // when neither is set or the attribute does not resolve. A raw color of exactly 0
                // counts as unset.
                int color = context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true) ? typedValue.resourceId != 0 ? context.getColor(typedValue.resourceId) : typedValue.data != 0 ? typedValue.data : context.getColor(R.color.action_mode_item) : context.getColor(R.color.action_mode_item);
                int i = 0;
                while (i < arrayList.size()) {
                    MenuItemEntry menuItemEntry = arrayList.get(i);
                    // Item id and order both equal the list index, so entries appear in list order
                    // and the id of entry i maps back to position i of arrayList.
                    MenuItem a2 = menuBuilder.add(0, i, i, menuItemEntry.title);
                    Drawable A = ResourceUtils.getDrawable(context, menuItemEntry.iconRes);
                    // mutate gives the icon its own state, so tinting it does not recolor other
                    // users of the same drawable; an entry without an icon gets a null icon.
                    Drawable mutate = A != null ? A.mutate() : null;
                    if (mutate != null) {
                        mutate.setTint(color);
                    }
                    a2.setIcon(mutate);
                    i++;
                }
                // The same list goes to the click listener, which pairs with the index-based item
                // ids above.
                popupMenu.setOnMenuItemClickListener(new TaggedTask(arrayList, (byte) 4));
                try {
                    // MenuPopupHelper with setForceShowIcon shows the icons; if building or
                    // showing it throws, the plain PopupMenu is shown instead.
                    MenuPopupHelper menuPopupHelper = new MenuPopupHelper(view.getContext(), menuBuilder, view);
                    menuPopupHelper.setForceShowIcon(true);
                    menuPopupHelper.show();
                    return;
                } catch (Exception unused3) {
                    popupMenu.show();
                    return;
                }
            case 8:
                MenuItemEntry menuItemEntry2 = (MenuItemEntry) obj;
                // Kind 8 only runs the entry's stored action.
                menuItemEntry2.action.run();
                return;
            case 13:
                DropboxActivity dropboxActivity = (DropboxActivity) obj;
                okhttp3.OkHttpClient dropboxClient = DropboxAuth.client;
                // PKCE setup: two independent 32-byte random values become the code verifier and
                // the state. Base64 flags 11 are URL_SAFE, NO_WRAP and NO_PADDING, so each 32-byte
                // value becomes a 43-character string usable in a URL.
                byte[] bArr = new byte[32];
                new SecureRandom().nextBytes(bArr);
                String encodeToString = Base64.encodeToString(bArr, 11);
                byte[] bArr2 = new byte[32];
                new SecureRandom().nextBytes(bArr2);
                String encodeToString2 = Base64.encodeToString(bArr2, 11);
                // Both values are persisted before the browser opens, since this listener keeps no
                // copy of them.
                FeatureFlags.putString("dbx_pending_verifier", encodeToString);
                FeatureFlags.putString("dbx_pending_state", encodeToString2);
                String codeChallenge;
                try {
                    // The S256 challenge is the SHA-256 of the ASCII verifier, encoded the same
                    // way into 43 characters; if hashing fails the error is reported and no
                    // browser opens, while the values saved above stay stored.
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(encodeToString.getBytes(StandardCharsets.US_ASCII));
                    codeChallenge = Base64.encodeToString(digest, 11);
                } catch (Exception e3) {
                    Errors.report(e3);
                    return;
                }
                // state is URI-encoded; the challenge is appended as is, since URL-safe Base64
                // without padding needs no escaping.
                String str4 = new StringBuilder("https://www.dropbox.com/oauth2/authorize?client_id=YOUR_DROPBOX_APP_KEY&response_type=code&redirect_uri=").append(Uri.encode("sample.appdashboard://dropbox-auth")).append("&token_access_type=offline&state=").append(Uri.encode(encodeToString2)).append("&code_challenge=").append(codeChallenge).append("&code_challenge_method=S256").toString();
                try {
                    // First tries the intent and options from IntentBuilder with the auth URI as
                    // data; if that throws, a plain ACTION_VIEW intent is tried, and if that fails
                    // too a long toast reports an unknown error.
                    IntentBuilder intentBuilder = new IntentBuilder((byte) 25).build();
                    Uri authUri = Uri.parse(str4);
                    Intent b2 = (Intent) intentBuilder.intent;
                    b2.setData(authUri);
                    dropboxActivity.startActivity(b2, (Bundle) intentBuilder.options);
                    return;
                } catch (Exception unused4) {
                    try {
                        dropboxActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str4)));
                        return;
                    } catch (Exception unused5) {
                        Toast.makeText(dropboxActivity, dropboxActivity.getString(R.string.unknown_error), 1).show();
                        return;
                    }
                }
            case 15:
                ((FreezeFragment) obj).sharedStateModel.clear();
                return;
            case 16:
                GDriveActivity gDriveActivity = (GDriveActivity) obj;
                // The chooser lists only "com.google" accounts. The pick returns through
                // onActivityResult.
                Intent newChooseAccountIntent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
                try {
                    gDriveActivity.startActivityForResult(newChooseAccountIntent, GDriveActivity.REQUEST_ACCOUNT);
                    return;
                } catch (Exception unused6) {
                    Toast.makeText(gDriveActivity, gDriveActivity.getString(R.string.unknown_error), 1).show();
                    return;
                }
            case 17:
                ((HelpBottomSheet) obj).dismiss();
                return;
            case 18:
                AppCompatDialog alertDialogCompat = (AppCompatDialog) obj;
                // Settings are reloaded before the dialog closes.
                SettingsStore.instance.reload();
                alertDialogCompat.dismiss();
                return;
            case 19:
                ((LargeAppsFragment) obj).selection.clear();
                return;
            case 21:
                ((ManifestFragment) obj).searchEditText.setText("");
                return;
            case 22:
                MemoryOptionsSheet memoryOptionsSheet = (MemoryOptionsSheet) obj;
                // Opens the system settings page for the sheet's package, then dismisses the
                // sheet.
                AppUtils.openAppSettings(memoryOptionsSheet.requireContext(), memoryOptionsSheet.packageName);
                memoryOptionsSheet.dismiss();
                return;
            case 23:
                ((ViewGroup) obj).callOnClick();
                return;
            case 24:
                WishlistFilterSheet wishlistFilterSheet = (WishlistFilterSheet) obj;
                int[] attrs2 = WishlistFilterSheet.ATTRS;
                wishlistFilterSheet.onActionClicked();
                return;
            case 26:
                OneDriveActivity oneDriveActivity = (OneDriveActivity) obj;
                okhttp3.OkHttpClient oneDriveClient = OneDriveAuth.httpClient;
                // Same PKCE flow as kind 13, with its own preference keys so the two providers'
                // pending values do not overwrite each other.
                byte[] bArr3 = new byte[32];
                new SecureRandom().nextBytes(bArr3);
                String encodeToString3 = Base64.encodeToString(bArr3, 11);
                byte[] bArr4 = new byte[32];
                new SecureRandom().nextBytes(bArr4);
                String encodeToString4 = Base64.encodeToString(bArr4, 11);
                FeatureFlags.putString("od_pending_verifier", encodeToString3);
                FeatureFlags.putString("od_pending_state", encodeToString4);
                String codeChallenge2;
                try {
                    byte[] digest2 = MessageDigest.getInstance("SHA-256").digest(encodeToString3.getBytes(StandardCharsets.US_ASCII));
                    codeChallenge2 = Base64.encodeToString(digest2, 11);
                } catch (Exception e32) {
                    Errors.report(e32);
                    return;
                }
                // The scope asks for app-folder file access plus offline_access, openid and
                // profile; prompt=select_account makes the sign-in page ask which account to use.
                String str42 = "https://login.microsoftonline.com/common/oauth2/v2.0/authorize?client_id=YOUR_ONEDRIVE_CLIENT_ID&response_type=code&redirect_uri=" + Uri.encode("flar2.appdashboard://auth") + "&response_mode=query&scope=" + Uri.encode("Files.ReadWrite.AppFolder offline_access openid profile") + "&state=" + Uri.encode(encodeToString4) + "&code_challenge=" + codeChallenge2 + "&code_challenge_method=S256&prompt=select_account";
                try {
                    IntentBuilder intentBuilder2 = new IntentBuilder((byte) 25).build();
                    Uri authUri2 = Uri.parse(str42);
                    Intent b3 = (Intent) intentBuilder2.intent;
                    b3.setData(authUri2);
                    oneDriveActivity.startActivity(b3, (Bundle) intentBuilder2.options);
                    return;
                } catch (Exception unused7) {
                    try {
                        oneDriveActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str42)));
                        return;
                    } catch (Exception unused8) {
                        Toast.makeText(oneDriveActivity, oneDriveActivity.getString(R.string.unknown_error), 1).show();
                        return;
                    }
                }
            case 28:
                PermissionsFragment permissionsFragment = (PermissionsFragment) obj;
                AppUtils.openAppSettings(permissionsFragment.requireContext(), permissionsFragment.packageName);
                return;
            default:
                // Any kind without its own case, for example 2 or 9, lands here and expects target
                // to be a PrivacyFragment to navigate up from.
                NavigationHelper.of((PrivacyFragment) obj).navigateUp();
                return;
        }
    }
}
