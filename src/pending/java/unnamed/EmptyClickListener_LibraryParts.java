/*
 * A click listener that keeps a kind byte and a target object. On each click it casts the target
 * to the type that kind needs and performs one action. Kinds 10 and 27 work on an end icon's edit
 * text: one clears it, the other toggles password masking, and both then refresh the icon. Kinds
 * 11, 12 and 14 each forward one call to the target. Kind 2 calls fail() on a view slot and
 * swallows whatever follows. Kinds without a branch do nothing.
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
 * Library parts of unnamed.EmptyClickListener (kind 2: a chart view slot's failing click and its
 * (BarChartViewHolder, ViewSlot) constructor; Material text-field end icons: kind 10 clear text,
 * kind 14 dropdown toggle, kind 27 password toggle; kind 11 a sheet's internal dismiss; kind 12 a
 * library dialog's g1()), moved unchanged out of it; nothing in the app builds these kinds.
 */
final class EmptyClickListener_LibraryParts {
    /**
     * Selects the onClick branch. Any value other than 2, 10, 11, 12, 14 or 27 makes a click do
     * nothing.
     */
    public byte kind;
    /**
     * Read fresh on every click and cast according to kind. It must match the type that kind
     * expects, or the click throws ClassCastException.
     */
    public Object target;

    /**
     * The view holder argument is not kept; this form always builds a kind 2 listener on the given
     * slot.
     */
    public EmptyClickListener_LibraryParts(BarChartViewHolder barChartViewHolder, ViewSlot viewSlot) {
        kind = 2;
        target = viewSlot;
    }

    public final void onClick(View view) {
        byte b = kind;
        Object obj = target;
        switch (b) {
            // Whatever fail() throws, or the NullPointerException raised by throw null when it
            // returns, is caught and only printed, so no exception leaves this click.
            case 2:
                ViewSlot viewSlot = (ViewSlot) obj;
                try {
                    viewSlot.fail();
                    throw null;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 10:
                SearchHolder searchHolder = (SearchHolder) obj;
                // A holder without an edit text makes the click a no-op, and the icon is not
                // refreshed.
                EditText editText = searchHolder.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    // Focus moves to the field only when the clicked view held it. The icon is
                    // refreshed after the text is cleared.
                    if (view.hasFocus()) {
                        searchHolder.editText.requestFocus();
                    }
                    if (text != null) {
                        // A null Editable skips the clear, but the icon is still refreshed.
                        text.clear();
                    }
                    searchHolder.refreshIcon();
                    return;
                }
                return;
            case 11:
                ((SortSheet) obj).dismissInternal(false, false);
                return;
            case 12:
                ((sq0) obj).g1();
                return;
            case 14:
                ((ExposedDropdownMenuEndIconDelegate) obj).toggleDropdown();
                return;
            case 27:
                PasswordToggleHolder passwordToggleHolder = (PasswordToggleHolder) obj;
                TextView textView = passwordToggleHolder.editText;
                if (textView != null) {
                    // Changing the transformation method moves the cursor, so the selection end is
                    // restored afterwards. A value of -1 means no selection and is skipped.
                    int selectionEnd = textView.getSelectionEnd();
                    // Masking counts as on only when a PasswordTransformationMethod is installed.
                    // Any other transformation method is treated as visible, so a click replaces
                    // it with masking.
                    boolean z = passwordToggleHolder.editText != null && (passwordToggleHolder.editText.getTransformationMethod() instanceof PasswordTransformationMethod);
                    TextView textView2 = passwordToggleHolder.editText;
                    if (z) {
                        textView2.setTransformationMethod(null);
                    } else {
                        textView2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggleHolder.editText.setSelection(selectionEnd);
                    }
                    passwordToggleHolder.refreshIcon();
                    return;
                }
                return;
        }
    }
}
