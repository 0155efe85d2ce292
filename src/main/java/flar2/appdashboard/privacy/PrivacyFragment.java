/*
 * Shows privacy details for one installed package, whose name arrives in the fragment arguments
 * under "packagename". onViewCreated checks that argument, fills the toolbar using an
 * activity-scoped view model, wires the click listeners, then queues up to three independent
 * background tasks on MainApp.threadPool, each handed the views it will fill. populateDataSafety
 * renders a data-safety JSON object into a card and calls addDataTypeSection once for shared data
 * and once for collected data. Each section is a collapsible tree of type, then data name, then
 * purposes. createPermissionItem and createBodyText are static helpers that build rows for these
 * containers.
 */
package flar2.appdashboard.privacy;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import kotlin.jvm.internal.Reflection;

import androidx.navigation.fragment.NavHostFragment;

import androidx.lifecycle.viewmodel.CreationExtras;

import androidx.lifecycle.ViewModelStore;

import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.Fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.AppTaskRunnable;
import unnamed.AppUtils;
import unnamed.BackgroundJob;
import unnamed.ClickActionListener;
import unnamed.FeatureFlags;
import unnamed.GlideImageLoader;
import unnamed.PackageClickListener;
import unnamed.PrivacyRiskLoader;
import unnamed.TaggedClickListener;

public class PrivacyFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        Bundle args = getArguments();
        // With no arguments or no package name there is nothing to show, so the fragment navigates
        // up and returns before touching any view.
        if (args == null || args.getString("packagename") == null) {
            NavHostFragment.findNavController(this).navigateUp();
            return;
        }
        final String packagename = args.getString("packagename");

        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new TaggedClickListener(this, (byte) 29));

        ImageView icon = view.findViewById(R.id.toolbar_icon);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        ImageView infoButton = view.findViewById(R.id.settings);

        // Shared view model scoped to the host activity
        FragmentActivity activity = requireActivity();
        // The provider is built from the activity's store, default factory and creation extras, so
        // the view model is scoped to the activity and shared with other fragments of the same
        // activity rather than tied to this fragment.
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String qualifiedName = modelClass.getQualifiedName();
        // Local and anonymous classes have no qualified name, and without one no key can be built,
        // so this case is rejected with the same message the lifecycle library uses.
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key "androidx.lifecycle.ViewModelProvider.DefaultKey:" plus the qualified class name
        // matches the key ViewModelProvider.get(Class) uses, so this returns the same instance
        // that a plain get(GlideImageLoader.class) would.
        GlideImageLoader sharedViewModel = (GlideImageLoader) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName),
                JvmClassMappingKt.getJavaClass(modelClass));
        FeatureFlags.loadAppIcon(sharedViewModel.glide, icon, packagename);
        toolbarTitle.setText(AppUtils.getAppLabel(requireContext(), packagename));

        // The info button and the components card below both use PackageClickListener with the
        // package name; only the trailing byte differs between them.
        infoButton.setOnClickListener(new PackageClickListener(this, packagename, (byte) 1));

        MaterialCardView cardPrivacy = view.findViewById(R.id.privacy_policy_card);
        TextView privacyPolicyUrl = view.findViewById(R.id.privacy_policy_url);
        MaterialCardView cardDataSafety = view.findViewById(R.id.data_safety_card);
        LinearLayout dataSafetyContainer = view.findViewById(R.id.data_safety_container);
        LinearLayout sensitiveContainer = view.findViewById(R.id.sensitive_container);
        TextView sensitiveEmpty = view.findViewById(R.id.sensitive_empty);
        MaterialCardView cardComponents = view.findViewById(R.id.components_card);
        TextView componentsSummary = view.findViewById(R.id.components_summary);
        LinearLayout otherRisksContainer = view.findViewById(R.id.other_risks_container);
        TextView otherRisksEmpty = view.findViewById(R.id.other_risks_empty);

        cardComponents.setOnClickListener(new PackageClickListener(this, packagename, (byte) 2));

        // Background tasks receive the application context, which does not depend on the
        // activity's lifetime. The submissions are independent: none waits for another, and
        // onViewCreated returns right after queuing them.
        Context appContext = requireContext().getApplicationContext();

        // Components
        MainApp.threadPool.submit(new AppTaskRunnable(this, appContext, packagename, componentsSummary, (byte) 8));

        // Data Safety
        if (FeatureFlags.isEnabled("dpd")) {
            // When the "dpd" flag is off, no task is queued for the data-safety card, and nothing
            // in this method changes its visibility.
            MainApp.threadPool.submit(new BackgroundJob(this, appContext, packagename, cardDataSafety, dataSafetyContainer, (byte) 5));
        }

        // Privacy policy + sensitive permissions + "Other Risks" — single background task
        MainApp.threadPool.submit(new PrivacyRiskLoader(this, appContext, packagename,
                cardPrivacy, privacyPolicyUrl,
                sensitiveContainer, sensitiveEmpty,
                otherRisksContainer, otherRisksEmpty));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.privacy_fragment, container, false);
    }

    /**
     * Builds one permission row, not attached to parent; parent only supplies layout params, so
     * the caller must add the returned view. A null icon falls back to the generic permissions
     * drawable, and a null title shows as empty text.
     */
    public static View createPermissionItem(LayoutInflater inflater, ViewGroup parent, @Nullable Drawable iconDrawable, @Nullable String title, @Nullable String status) {
        View item = inflater.inflate(R.layout.privacy_permission_item, parent, false);
        ImageView iconView = item.findViewById(R.id.icon);
        TextView titleView = item.findViewById(R.id.title);
        TextView statusView = item.findViewById(R.id.status);

        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        } else {
            iconView.setImageResource(R.drawable.ic_action_permissions);
        }
        titleView.setText(title != null ? title : "");
        // A null status hides the status line entirely (GONE) instead of leaving a blank gap.
        if (status != null) {
            statusView.setText(status);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        return item;
    }

    /**
     * Builds a plain 14sp body line in the medium text colour; the caller adds it to a container.
     */
    public static TextView createBodyText(ViewGroup container, String text) {
        TextView tv = new TextView(container.getContext());
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(container.getContext().getColor(R.color.textMedium));
        // Padding is given in dp and converted to pixels with the screen density, truncated by the
        // int cast; at density 2.75, 16dp becomes 44px and 4dp becomes 11px.
        int padding = (int) (16 * container.getResources().getDisplayMetrics().density);
        int vpad = (int) (4 * container.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, vpad, padding, vpad);
        return tv;
    }

    /**
     * Returns without touching views when the fragment is not attached, because getString and
     * requireContext need an attached fragment.
     */
    public final void populateDataSafety(JSONObject data, MaterialCardView cardView, LinearLayout container) {
        if (!isAdded()) return;

        JSONObject track = data.optJSONObject("track");
        String status = track != null ? track.optString("status", null) : null;
        JSONObject latest = data.optJSONObject("latest");

        // The card shows "unavailable" when track or latest is missing, or when the status is
        // "not_available" in any letter case. This check runs before the error check, so a status
        // of "error" with no latest object still shows "unavailable".
        boolean notAvailable = latest == null
                || (status != null && status.equalsIgnoreCase("not_available"))
                || track == null;
        // hasError needs a status equal to "error" ignoring case; for example track
        // {status:"ERROR"} with a latest object present shows the error text.
        boolean hasError = status != null && status.equalsIgnoreCase("error");

        // Clearing first keeps repeated calls from stacking duplicate sections in the same
        // container.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());

        if (notAvailable) {
            container.addView(createBodyText(container, getString(R.string.privacy_data_safety_unavailable)));
            cardView.setVisibility(View.VISIBLE);
            return;
        }

        if (hasError) {
            container.addView(createBodyText(container, getString(R.string.privacy_data_safety_error)));
            cardView.setVisibility(View.VISIBLE);
            return;
        }

        // optJSONArray returns null for a missing key or a value that is not an array;
        // addDataTypeSection treats null as an empty section.
        JSONArray dataShared = latest.optJSONArray("dataShared");
        JSONArray dataCollected = latest.optJSONArray("dataCollected");
        JSONArray securityPractices = latest.optJSONArray("securityPractices");

        addDataTypeSection(container, getString(R.string.privacy_data_shared), dataShared, getString(R.string.privacy_no_data_shared));
        addDataTypeSection(container, getString(R.string.privacy_data_collected), dataCollected, getString(R.string.privacy_no_data_collected));

        // Security practices
        String practicesTitle = getString(R.string.privacy_security_practices);
        // Unlike the two data sections, security practices get no empty message; the whole block
        // is skipped when the array is missing or empty.
        if (securityPractices != null && securityPractices.length() > 0) {
            TextView title = new TextView(container.getContext());
            title.setText(practicesTitle);
            title.setTextSize(13);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(container.getContext().getColor(R.color.textPrimary));
            int pad = (int) (16 * container.getResources().getDisplayMetrics().density);
            int vpad = (int) (12 * container.getResources().getDisplayMetrics().density);
            title.setPadding(pad, vpad, pad, (int) (4 * container.getResources().getDisplayMetrics().density));
            container.addView(title);

            Context ctx = container.getContext();
            float density = ctx.getResources().getDisplayMetrics().density;
            for (int i = 0; i < securityPractices.length(); i++) {
                JSONObject practice = securityPractices.optJSONObject(i);
                // Entries that are not objects, or whose "practice" is missing or empty, are
                // skipped, so the title can appear with no rows under it if every entry is
                // skipped.
                if (practice == null) continue;
                String practiceName = practice.optString("practice", "");
                if (practiceName.isEmpty()) continue;
                TextView practiceView = new TextView(ctx);
                practiceView.setText(practiceName);
                practiceView.setTextSize(12);
                practiceView.setTextColor(ctx.getColor(R.color.textSecondary));
                int hpad = (int) (16 * density);
                int vpadSmall = (int) (3 * density);
                practiceView.setPadding(hpad, vpadSmall, hpad, vpadSmall);
                container.addView(practiceView);
            }
        }

        // The card is made visible on every path that reaches rendering: unavailable, error, or
        // full content.
        cardView.setVisibility(View.VISIBLE);
    }

    /**
     * Appends one collapsible section to container. Entries are grouped as type, then data name,
     * then distinct purposes, and the LinkedHashMaps keep the order in which each key first
     * appears. For example, two items {type:"Location",data:"Approximate",purpose:"Analytics"} and
     * one {type:"",data:"Email",purpose:""} give Location→{Approximate:[Analytics]} and
     * Other→{Email:[]}.
     */
    public final void addDataTypeSection(LinearLayout container, String sectionTitle, JSONArray dataArray, String emptyMessage) {
        // Group by type -> data name -> purposes
        LinkedHashMap<String, LinkedHashMap<String, List<String>>> grouped = new LinkedHashMap<>();
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.optJSONObject(i);
                if (item == null) continue;

                String type = item.optString("type", "");
                // An empty or missing type is filed under "Other". An empty data name is kept as
                // the "" key.
                if (type.isEmpty()) type = "Other";
                String dataName = item.optString("data", "");
                String purpose = item.optString("purpose", "");

                LinkedHashMap<String, List<String>> types = grouped.get(type);
                if (types == null) {
                    types = new LinkedHashMap<>();
                    grouped.put(type, types);
                }

                List<String> words = types.get(dataName);
                if (words == null) {
                    words = new ArrayList<>();
                    types.put(dataName, words);
                }

                // Repeated purposes are stored once, and empty purposes are not stored, but the
                // data name is still registered with an empty list, so it still shows and still
                // counts.
                if (!purpose.isEmpty() && !words.contains(purpose)) {
                    words.add(purpose);
                }
            }
        }

        Context ctx = container.getContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        int hpad = (int) (16 * density);
        int vpad = (int) (12 * density);
        int badgePad = (int) (8 * density);

        // The section is empty when the array is null or has no object entries; that case gets a
        // static header and emptyMessage.
        boolean empty = grouped.isEmpty();

        // Collapsible section container
        LinearLayout sectionRoot = new LinearLayout(ctx);
        sectionRoot.setOrientation(LinearLayout.VERTICAL);

        // Header (clickable only when there's content)
        LinearLayout header = new LinearLayout(ctx);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // The ripple background and clickability are only set when there is content to expand.
        if (!empty) {
            android.util.TypedValue tv = new android.util.TypedValue();
            ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
            header.setBackgroundResource(tv.resourceId);
            header.setClickable(true);
            header.setFocusable(true);
        }
        header.setPadding(hpad, vpad, hpad, vpad);

        TextView sectionTitleView = new TextView(ctx);
        sectionTitleView.setText(sectionTitle);
        sectionTitleView.setTextSize(15);
        sectionTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        sectionTitleView.setTextColor(ctx.getColor(R.color.textPrimary));
        // Width 0 with weight 1 lets the title take the leftover width, which pushes the badge and
        // arrow to the right edge.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        header.addView(sectionTitleView, titleParams);

        if (!empty) {

        // Count badge
        TextView badge = new TextView(ctx);
        // The badge counts distinct types (grouped.size()), not raw entries; in the example above
        // it is 2, and the plural form is chosen from that count.
        badge.setText(getResources().getQuantityString(R.plurals.privacy_data_types_count, grouped.size(), grouped.size()));
        badge.setTextSize(13);
        badge.setTextColor(ctx.getColor(R.color.colorPrimary));
        badge.setTypeface(Typeface.DEFAULT_BOLD);
        badge.setPadding(badgePad, 0, badgePad, 0);
        header.addView(badge);

        // Expand arrow
        TextView arrow = new TextView(ctx);
        arrow.setText("\u203A");
        arrow.setTextSize(20);
        arrow.setTextColor(ctx.getColor(R.color.textMedium));
        header.addView(arrow);

        sectionRoot.addView(header);

        // Details container (hidden by default)
        LinearLayout details = new LinearLayout(ctx);
        details.setOrientation(LinearLayout.VERTICAL);
        // Details start hidden and are shown or hidden only through the header's
        // ClickActionListener, which receives details and the arrow view.
        details.setVisibility(View.GONE);
        details.setPadding(badgePad, 0, 0, (int) (4 * density));

        for (Map.Entry<String, LinkedHashMap<String, List<String>>> typeEntry : grouped.entrySet()) {
            String typeTitle = typeEntry.getKey();
            LinkedHashMap<String, List<String>> types = typeEntry.getValue();

            // Type-level collapsible row
            LinearLayout typeRow = new LinearLayout(ctx);
            typeRow.setOrientation(LinearLayout.VERTICAL);

            // Type header (clickable)
            LinearLayout typeHeader = new LinearLayout(ctx);
            typeHeader.setOrientation(LinearLayout.HORIZONTAL);
            typeHeader.setGravity(android.view.Gravity.CENTER_VERTICAL);
            android.util.TypedValue rippleTv = new android.util.TypedValue();
            ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, rippleTv, true);
            typeHeader.setBackgroundResource(rippleTv.resourceId);
            typeHeader.setClickable(true);
            typeHeader.setFocusable(true);
            // Each type row has its own ripple header, which is always clickable because a type is
            // only created when it has at least one data name.
            typeHeader.setPadding(hpad, (int) (10 * density), hpad, (int) (10 * density));

            TextView typeNameView = new TextView(ctx);
            typeNameView.setText(typeTitle);
            typeNameView.setTextSize(14);
            typeNameView.setTypeface(Typeface.DEFAULT_BOLD);
            typeNameView.setTextColor(ctx.getColor(R.color.textPrimary));
            LinearLayout.LayoutParams typeTitleParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            typeHeader.addView(typeNameView, typeTitleParams);

            TextView typeBadge = new TextView(ctx);
            // The per-type badge counts distinct data names under that type. Locale.US keeps the
            // digits ASCII in every locale.
            typeBadge.setText(String.format(java.util.Locale.US, "%d", types.size()));
            typeBadge.setTextSize(12);
            typeBadge.setTextColor(ctx.getColor(R.color.colorPrimary));
            typeBadge.setTypeface(Typeface.DEFAULT_BOLD);
            typeBadge.setPadding(badgePad, 0, badgePad, 0);
            typeHeader.addView(typeBadge);

            TextView typeArrow = new TextView(ctx);
            typeArrow.setText("\u203A");
            typeArrow.setTextSize(18);
            typeArrow.setTextColor(ctx.getColor(R.color.textMedium));
            typeHeader.addView(typeArrow);

            typeRow.addView(typeHeader);

            // Summary text below type header
            TextView summaryView = new TextView(ctx);
            ArrayList<String> dataNames = new ArrayList<>(types.keySet());
            String summary;
            // Up to three names are joined in full; beyond that the first three are shown plus a
            // count, so names a, b, c, d, e give "a, b, c, +2 more".
            if (dataNames.size() <= 3) {
                summary = String.join(", ", dataNames);
            } else {
                ArrayList<String> top3 = new ArrayList<>(dataNames.subList(0, 3));
                summary = new StringBuilder().append(String.join(", ", top3)).append(", +")
                                .append(dataNames.size() - 3)
                                .append(" more").toString();
            }
            summaryView.setText(summary);
            summaryView.setTextSize(12);
            summaryView.setTextColor(ctx.getColor(R.color.textMedium));
            summaryView.setPadding(hpad, 0, hpad, badgePad);
            typeRow.addView(summaryView);

            // Details container for this type (hidden by default)
            LinearLayout typeDetails = new LinearLayout(ctx);
            typeDetails.setOrientation(LinearLayout.VERTICAL);
            typeDetails.setVisibility(View.GONE);
            // Type details are indented 24dp on the left, deeper than the 16dp of the type header,
            // and start hidden like the section details.
            typeDetails.setPadding((int) (24 * density), 0, hpad, badgePad);

            // The first flag puts a 1dp divider between data names but not before the first one.
            boolean first = true;
            for (Map.Entry<String, List<String>> entry : types.entrySet()) {
                if (!first) {
                    View divider = new View(ctx);
                    LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (int) (1 * density));
                    int md = (int) (6 * density);
                    dp.setMargins(0, md, 0, md);
                    divider.setLayoutParams(dp);
                    divider.setBackgroundColor(ctx.getColor(R.color.gray_light));
                    typeDetails.addView(divider);
                }
                first = false;

                TextView nameView = new TextView(ctx);
                nameView.setText(entry.getKey());
                nameView.setTextSize(13);
                nameView.setTypeface(Typeface.DEFAULT_BOLD);
                nameView.setTextColor(ctx.getColor(R.color.textPrimary));
                typeDetails.addView(nameView);

                // The "Used for:" line appears only when the name has at least one non-empty
                // purpose; it joins them in stored order.
                if (!entry.getValue().isEmpty()) {
                    TextView purposeView = new TextView(ctx);
                    purposeView.setText("Used for: " + String.join(", ", entry.getValue()));
                    purposeView.setTextSize(12);
                    purposeView.setTextColor(ctx.getColor(R.color.textMedium));
                    typeDetails.addView(purposeView);
                }
            }

            // The type's details are added after its summary; ActionClickListener receives the
            // details, summary and arrow views of this type.
            typeRow.addView(typeDetails);

            // Toggle type section on click
            typeHeader.setOnClickListener(new ActionClickListener(typeDetails, summaryView, typeArrow, (byte) 9));

            details.addView(typeRow);
        }

        // The details container goes in only after all type rows are built, directly below the
        // header.
        sectionRoot.addView(details);

        // Toggle main section on click
        header.setOnClickListener(new ClickActionListener(details, arrow, (byte) 27));

        } else {
            // No content — static header, no expand
            sectionRoot.addView(header);
            // In the empty case the header has no badge, arrow or listener, and the message is
            // built from sectionRoot's context.
            sectionRoot.addView(createBodyText(sectionRoot, emptyMessage));
        }

        // Each call adds its section after any existing children, so populateDataSafety's order
        // (shared, then collected, then practices) is the on-screen order.
        container.addView(sectionRoot);
    }

}
