/*
 * Handles a click by switching on kind and treating target as the object that kind expects. Kind 9
 * rebuilds the settings list of an ExploreSettingsDialogFragment's adapter under that adapter's
 * write lock and then refreshes it. Kind 20 empties a ManifestActivity's search field, and kind 25
 * passes the click to SettingsFragment2.onActionClicked. Any other kind does nothing. kind and
 * target must both be set before onClick runs.
 */
package unnamed;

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
import flar2.appdashboard.manifest.ManifestActivity;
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
 * Stays out of the build: the EmptyClickListener kinds of absent classes (9 ExploreSettingsDialogFragment's
 * SettingsAdapter/SettingItem list, 20 ManifestActivity, 25 SettingsFragment2), which no source file
 * holds, moved unchanged out of EmptyClickListener.onClick's switch. No code builds these kinds; put
 * them back when those classes are written.
 */
final class EmptyClickListener_ScreenParts {
    /**
     * Selects the branch in onClick. Only 9, 20 and 25 lead to any action.
     */
    public byte kind;
    /**
     * Cast in onClick to the type that kind selects, so a target of another type throws
     * ClassCastException.
     */
    public Object target;

    public final void onClick(View view) {
        byte b = kind;
        Object obj = target;
        switch (b) {
            case 9:
                ExploreSettingsDialogFragment exploreSettingsDialogFragment = (ExploreSettingsDialogFragment) obj;
                ArrayList arrayList2 = new ArrayList();
                // "apksAdapter" is offered only up to API 28, and keys in excludedKeys are never
                // added.
                for (String str : (List<String>) SettingItem.allKeys) {
                    if (!str.equals("apksAdapter") || Build.VERSION.SDK_INT <= 28) {
                        if (!SettingItem.excludedKeys.contains(str)) {
                            arrayList2.add(new SettingItem(str, true));
                        }
                    }
                }
                SettingsAdapter settingsAdapter = exploreSettingsDialogFragment.adapter;
                ArrayList arrayList3 = settingsAdapter.items;
                // This is the adapter's own lock, so the replacement below excludes any other code
                // that holds the same lock.
                ReentrantReadWriteLock reentrantReadWriteLock = settingsAdapter.lock;
                // With an empty result the list is left untouched, yet refresh() below still runs.
                if (!arrayList2.isEmpty()) {
                    reentrantReadWriteLock.writeLock().lock();
                    try {
                        // The diff runs against a copy of the old items because the live list is
                        // cleared right after. It all happens under the write lock, so readers
                        // never see a half-replaced list.
                        ds0 diffResult = ViewModelUtils.calculateDiff(new DiffCallback(new ArrayList(arrayList3), arrayList2, (byte) 1));
                        // The existing list object is cleared and refilled rather than replaced,
                        // so settingsAdapter.items still refers to the same list as before.
                        arrayList3.clear();
                        arrayList3.addAll(arrayList2);
                        // Runs only once items already holds the new contents, and it still runs
                        // inside the write lock.
                        diffResult.b(settingsAdapter);
                    } finally {
                        reentrantReadWriteLock.writeLock().unlock();
                    }
                }
                exploreSettingsDialogFragment.adapter.refresh();
                return;
            case 20:
                ManifestActivity manifestActivity = (ManifestActivity) obj;
                int i4 = ManifestActivity.INIT_FLAG;
                // Setting the empty string notifies any TextWatcher on the field, as any other
                // text change would.
                manifestActivity.searchEditText.setText("");
                return;
            case 25:
                SettingsFragment2 settingsFragment2 = (SettingsFragment2) obj;
                int[] attrs3 = SettingsFragment2.ATTRS;
                // Takes no arguments, so the clicked view is not passed on.
                settingsFragment2.onActionClicked();
                return;
        }
    }
}
