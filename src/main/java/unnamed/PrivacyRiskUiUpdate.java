/*
 * Carries everything a privacy scan produced, together with the fragment's views, in one Runnable,
 * so the UI is touched only when it runs. run() returns early if the fragment is detached or has
 * no view. Otherwise it fills three sections in order: the policy card, then the sensitive
 * permission list followed by role rows, then the other-risks list. Each list is cleared before it
 * is refilled, so a second run replaces the rows instead of appending to them. Each list's empty
 * text is shown exactly when nothing was added to it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.R;
import flar2.appdashboard.privacy.PrivacyFragment;

import java.util.List;

/**
 * Posted to the UI thread by PrivacyRiskLoader: fills the privacy policy card, the sensitive
 * permission list and the "other risks" list of PrivacyFragment from the loaded results.
 */
public final class PrivacyRiskUiUpdate implements Runnable {

    public final PrivacyFragment fragment;
    public final String privacyPolicyUrl;
    public final MaterialCardView policyCard;
    public final TextView policyUrlView;
    public final LinearLayout sensitiveContainer;
    public final List<PermissionEntry> sensitivePermissions;
    public final boolean hasAccessibilityService;
    public final boolean isSystemApp;
    public final boolean hasDeviceAdmin;
    public final boolean isInputMethod;
    public final String packageName;
    public final TextView sensitiveEmpty;
    public final LinearLayout otherRisksContainer;
    public final List<String> riskFactors;
    public final TextView otherRisksEmpty;

    public PrivacyRiskUiUpdate(PrivacyFragment fragment, String privacyPolicyUrl, MaterialCardView policyCard,
            TextView policyUrlView, LinearLayout sensitiveContainer, List<PermissionEntry> sensitivePermissions,
            boolean hasAccessibilityService, boolean isSystemApp, boolean hasDeviceAdmin, boolean isInputMethod,
            String packageName, TextView sensitiveEmpty, LinearLayout otherRisksContainer, List<String> riskFactors,
            TextView otherRisksEmpty) {
        this.fragment = fragment;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.policyCard = policyCard;
        this.policyUrlView = policyUrlView;
        this.sensitiveContainer = sensitiveContainer;
        this.sensitivePermissions = sensitivePermissions;
        this.hasAccessibilityService = hasAccessibilityService;
        this.isSystemApp = isSystemApp;
        this.hasDeviceAdmin = hasDeviceAdmin;
        this.isInputMethod = isInputMethod;
        this.packageName = packageName;
        this.sensitiveEmpty = sensitiveEmpty;
        this.otherRisksContainer = otherRisksContainer;
        this.riskFactors = riskFactors;
        this.otherRisksEmpty = otherRisksEmpty;
    }

    @Override
    public final void run() {
        // The view may be gone by the time the loader finishes.
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        // requireContext is called only after the isAdded check, so it does not throw here.
        Context context = fragment.requireContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Privacy policy: shown only when the app's stored details have one; a tap opens it.
        if (privacyPolicyUrl != null) {
            policyCard.setVisibility(View.VISIBLE);
            policyUrlView.setText(privacyPolicyUrl);
            // The listener captures privacyPolicyUrl. If no activity handles the URL, or the
            // handler refuses it, the exception is swallowed and the tap does nothing.
            policyCard.setOnClickListener(v -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                } catch (ActivityNotFoundException | SecurityException ignored) {
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the card takes no space when there is no URL.
            policyCard.setVisibility(View.GONE);
        }

        // Sensitive permissions, then the enabled special roles (accessibility service, device
        // admin, input method) the app holds, each with its system label.
        sensitiveContainer.removeAllViews();
        for (PermissionEntry entry : sensitivePermissions) {
            // An allowed or not-allowed label. Any other access state leaves status null, and the
            // item is shown without a status.
            String status;
            if (entry.accessState == AccessState.ALLOWED) {
                status = context.getString(R.string.allowed);
            } else if (entry.accessState == AccessState.NOT_ALLOWED) {
                status = context.getString(R.string.not_allowed);
            } else {
                status = null;
            }
            // Falls back to the raw permission name when no label was resolved.
            String title = entry.label != null ? entry.label : entry.permissionName;
            sensitiveContainer.addView(PrivacyFragment.createPermissionItem(inflater, sensitiveContainer, entry.icon, title, status));
        }
        // Role rows have no icon and always show the allowed text, because each is added only when
        // the role is held.
        String enabled = context.getString(R.string.allowed);
        if (hasAccessibilityService) {
            sensitiveContainer.addView(PrivacyFragment.createPermissionItem(inflater, sensitiveContainer, null,
                    context.getString(R.string.accessibility_service), enabled));
        }
        if (hasDeviceAdmin) {
            sensitiveContainer.addView(PrivacyFragment.createPermissionItem(inflater, sensitiveContainer, null,
                    PermissionUtils.describePermission(context, "android.permission.BIND_DEVICE_ADMIN"), enabled));
        }
        if (isInputMethod) {
            sensitiveContainer.addView(PrivacyFragment.createPermissionItem(inflater, sensitiveContainer, null,
                    PermissionUtils.describePermission(context, "android.permission.BIND_INPUT_METHOD"), enabled));
        }
        // Counted after the role rows are added. An app with no sensitive permissions but one role
        // therefore hides the empty text.
        sensitiveEmpty.setVisibility(sensitiveContainer.getChildCount() == 0 ? View.VISIBLE : View.GONE);

        // Other risks. A system app has no installer of record, so "unknown source" does not
        // apply to it.
        otherRisksContainer.removeAllViews();
        String unknownInstaller = context.getString(R.string.privacy_risk_unknown_installer);
        for (String factor : riskFactors) {
            // Matched by text: a factor is filtered only if it is the same localized string this
            // resource gives.
            if (isSystemApp && unknownInstaller.equals(factor)) {
                continue;
            }
            otherRisksContainer.addView(PrivacyFragment.createBodyText(otherRisksContainer, factor));
        }
        // Filtered entries do not count. A system app whose only factor was the unknown installer
        // shows the empty text.
        otherRisksEmpty.setVisibility(otherRisksContainer.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
