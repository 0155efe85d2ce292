/*
 * Fills the app detail screen from one AppData value that arrives either as a LiveData change or
 * through ResultCallback, and both paths run onResult. A null value is ignored. A value with a
 * zero timestamp hides the action button and content and stops there. Otherwise each section, such
 * as update card, developer, category, action button, downloads, rating, tagline, rating bars,
 * header chips, price, date, website and changes, is shown or hidden in turn from the matching
 * AppData fields, and several sections depend on fragment.isInstalled. Views given to the
 * constructor are kept in fields, while the rest are looked up in rootView on every call.
 */
package unnamed;

import androidx.lifecycle.Observer;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;
import flar2.appdashboard.utils.Tools;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the views handed to the constructor for its whole life, so one binder serves repeated
 * onResult calls on the same screen.
 */
public final class AppDetailBinder implements ResultCallback, Observer {
    public final AppDetailFragment fragment;
    public final View rootView;
    /**
     * Despite the names, privacyText shows the category and sizeText shows the download count.
     */
    public final TextView sourceText, privacyText, sizeText, ratingText, dateText, extraText, iapText, descriptionText;
    public final ImageView ratingIcon;
    public final ProgressBar progressStar5, progressStar4, progressStar3, progressStar2, progressStar1;
    public final View progressLayout, sourceLayout, privacyLayout, iapLayout, dateLayout, extraLayout, descriptionLayout;
    public final MaterialButton actionButton;
    public final View tintView;
    public final ColorStateList tintList;
    public final View contentLayout;

    public AppDetailBinder(AppDetailFragment fragment,
                    MaterialButton actionButton, View contentLayout, View rootView,
                    View sourceLayout, TextView sourceText,
                    View privacyLayout, TextView privacyText,
                    View tintView, ColorStateList tintList,
                    TextView sizeText,
                    TextView ratingText, ImageView ratingIcon,
                    View progressLayout,
                    ProgressBar progressStar5, ProgressBar progressStar4, ProgressBar progressStar3,
                    ProgressBar progressStar2, ProgressBar progressStar1,
                    View iapLayout, TextView iapText, View dateLayout, TextView dateText,
                    TextView extraText, View extraLayout,
                    View descriptionLayout, TextView descriptionText) {
        this.fragment = fragment;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.rootView = rootView;
        this.sourceLayout = sourceLayout;
        this.sourceText = sourceText;
        this.privacyLayout = privacyLayout;
        this.privacyText = privacyText;
        this.tintView = tintView;
        this.tintList = tintList;
        this.sizeText = sizeText;
        this.ratingText = ratingText;
        this.ratingIcon = ratingIcon;
        this.progressLayout = progressLayout;
        this.progressStar5 = progressStar5;
        this.progressStar4 = progressStar4;
        this.progressStar3 = progressStar3;
        this.progressStar2 = progressStar2;
        this.progressStar1 = progressStar1;
        this.iapLayout = iapLayout;
        this.iapText = iapText;
        this.dateLayout = dateLayout;
        this.dateText = dateText;
        this.extraText = extraText;
        this.extraLayout = extraLayout;
        this.descriptionLayout = descriptionLayout;
        this.descriptionText = descriptionText;
    }

    /** The LiveData observer call: hands the value to onResult. */
    @Override
    public final void onChanged(Object value) {
        onResult(value);
    }

    @Override
    public final void onResult(Object value) {
        // A value that is not an AppData throws ClassCastException here; null returns before any
        // view is touched.
        AppData appData = (AppData) value;
        if (appData == null) return;

        // A row without store data (never read from the store) has no timestamp.
        long status = appData.timestamp;
        // Returning early leaves every later section in whatever state an earlier call put it.
        if (status == 0) {
            actionButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            return;
        }
        // Only apps that are not installed are logged, using the fragment's glide instance, its
        // icon view and its package name.
        if (!fragment.isInstalled) {
            FeatureFlags.logAppView(fragment.mainViewModel.glide, fragment.iconView, fragment.packageName);
        }

        contentLayout.setVisibility(View.VISIBLE);

        /* Update Available Info */
        View updateCard = rootView.findViewById(R.id.update_available_card);
        // The card shows only when a latest version name exists and differs from the installed
        // versionName. Any exception in the block hides the card so it is never left half filled.
        try {
            if ((appData.latestVersionName != null && !appData.latestVersionName.equals(fragment.packageInfo.versionName))) {
                updateCard.setVisibility(View.VISIBLE);
                TextView updateInstalledVersion = rootView.findViewById(R.id.update_installed_version);
                TextView updateAvailableVersion = rootView.findViewById(R.id.update_available_version);

                // Before API 28 only the int versionCode exists; from then on getLongVersionCode
                // gives the full code.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    updateInstalledVersion.setText(fragment.getString(R.string.installed) + "\n" + fragment.packageInfo.versionName + " (" + fragment.packageInfo.versionCode + ")");
                } else {
                    updateInstalledVersion.setText(fragment.getString(R.string.installed) + "\n" + fragment.packageInfo.versionName + " (" + fragment.packageInfo.getLongVersionCode() + ")");
                }
                String latest = appData.latestVersionName;
                StringBuilder text = new StringBuilder(fragment.getString(R.string.latest_version) + "\n");

                // For example, latest "2.1" with latestOverallVersionCode 45 gives the
                // latest_version string, a newline, then "2.1 (45)". A code of 0 leaves just
                // "2.1".
                if (latest != null) {
                    text.append(latest);
                    if (appData.latestOverallVersionCode > 0) {
                        text.append(" (").append(appData.latestOverallVersionCode).append(")");
                    }
                } else if (appData.latestOverallVersionCode > 0) {
                    text.append(appData.latestOverallVersionCode);
                }

                updateAvailableVersion.setText(text.toString());
                // Tapping the card runs DetailClickListener kind 17.
                updateCard.setOnClickListener(new DetailClickListener(fragment, (byte) 17));
            } else {
                updateCard.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
            updateCard.setVisibility(View.GONE);
        }

        ImageView psIcon = rootView.findViewById(R.id.ps_button);

        /* PlayStore Button */
        psIcon.setImageTintList(ColorStateList.valueOf(fragment.themeColor));
        // The store button is tinted with the theme color and runs DetailClickListener kind 18.
        psIcon.setOnClickListener(new DetailClickListener(fragment, (byte) 18));

        /* Source */

        if (appData.developerName != null && !appData.developerName.equals("null")) {
            sourceLayout.setVisibility(View.VISIBLE);
            sourceText.setText(appData.developerName);

            // A long press copies the developer name (copy kind 1).
            CopyOnLongClickListener2 copyForDev = new CopyOnLongClickListener2(fragment, sourceText, (byte) 1);
            sourceText.setOnLongClickListener(copyForDev);

        } else {
            sourceLayout.setVisibility(View.GONE);
        }

        // Unlike the developer row, the category also needs to be non-empty. It is drawn in the
        // theme color and opens AppDataClickListener kind 0.
        if (appData.category != null && !appData.category.isEmpty() && !appData.category.equals("null")) {
            privacyLayout.setVisibility(View.VISIBLE);
            privacyText.setText(appData.category);
            privacyText.setTextColor(fragment.themeColor);
            privacyText.setOnClickListener(new AppDataClickListener(fragment, appData, (byte) 0));
        } else {
            privacyLayout.setVisibility(View.GONE);
        }


        /* LaunchButton / Privacy Policy Button */

        actionButton.setVisibility(View.VISIBLE);
        // Installed apps always get the action button with DetailClickListener kind 19. Other apps
        // keep it only when a privacy policy is present, and in that case the policy row is filled
        // too.
        if (fragment.isInstalled) {
            actionButton.setOnClickListener(new DetailClickListener(fragment, (byte) 19));
        } else {
            if (appData.privacyPolicy != null && !appData.privacyPolicy.isEmpty() && !appData.privacyPolicy.equals("null")) {

                actionButton.setOnClickListener(new AppDataClickListener(fragment, appData, (byte) 1));
                View linkLayout = rootView.findViewById(R.id.privacy_policy_layout);
                TextView linkSummary = rootView.findViewById(R.id.privacy_policy_summary);
                linkLayout.setVisibility(View.VISIBLE);
                linkSummary.setText(appData.privacyPolicy);
                linkSummary.setTextColor(fragment.themeColor);
                linkSummary.setOnClickListener(new AppDataClickListener(fragment, appData, (byte) 2));

            } else {
                // Without a policy the button is hidden, but the policy row is not touched here.
                actionButton.setVisibility(View.GONE);
            }
        }

        /* Background Colors */
        tintView.setBackgroundTintList(tintList);

        // Null or "-1" skips the download text. If formatCount throws, the exception is swallowed
        // and the previous text stays.
        if (appData.downloads != null && !appData.downloads.equals("-1")) {
            try {
                sizeText.setText(Tools.formatCount(appData.downloads, false));
            } catch (Exception ignored) {
            }
        }

        // The rating shows only when numRatings parses to a positive number. Null, empty or
        // unparsable counts become 0 and hide the rating and its icon.
        if (appData.rating != null) {
            long count = 0;
            if (appData.numRatings != null && !appData.numRatings.isEmpty()) {
                try {
                    count = Long.parseLong(appData.numRatings);
                } catch (NumberFormatException ignored) {
                }
            }

            if (count > 0) {
                ratingText.setVisibility(View.VISIBLE);
                ratingIcon.setVisibility(View.VISIBLE);
                // For example, rating "4.5" with numRatings "1200" shows "4.5", and the count view
                // shows "(" plus formatCount of "1200" plus ")".
                ratingText.setText(appData.rating);

                TextView ratingCount = rootView.findViewById(R.id.rating_count);
                long ratingCountLong = 0;
                if (appData.numRatings != null && !appData.numRatings.isEmpty()) {
                    try {
                        ratingCountLong = Long.parseLong(appData.numRatings);
                    } catch (NumberFormatException ignored) {
                    }
                }

                if (ratingCountLong > 0) {
                    ratingCount.setVisibility(View.VISIBLE);
                    String ratingCountText = "(" + Tools.formatCount(String.valueOf(ratingCountLong), false) + ")";
                    ratingCount.setText(ratingCountText);
                }
            } else {
                ratingText.setVisibility(View.GONE);
                ratingIcon.setVisibility(View.GONE);
            }
        } else {
            ratingText.setVisibility(View.GONE);
            ratingIcon.setVisibility(View.GONE);
        }

        /* PlayStore Tagline */
        TextView psSummary = rootView.findViewById(R.id.ps_summary);
        // The tagline is only for apps that are not installed and is parsed as HTML in compact
        // mode.
        if (!fragment.isInstalled && appData.summary != null && !appData.summary.isEmpty()) {
            psSummary.setVisibility(View.VISIBLE);
            psSummary.setText(Html.fromHtml(appData.summary, Html.FROM_HTML_MODE_COMPACT));
        } else {
            psSummary.setVisibility(View.GONE);
        }

        /* Progress Bars */
        if (!fragment.isInstalled) {
            // Each bar gets its share of the five counts as a whole percent, rounded down.
            // Multiplying by 100 before dividing keeps the integer division from collapsing to 0.
            long totalRatings = appData.histogram1 + appData.histogram2 + appData.histogram3 + appData.histogram4 + appData.histogram5;

            if (totalRatings > 0) {
                progressLayout.setVisibility(View.VISIBLE);
                progressLayout.setBackgroundTintList(tintList);

                // For example, counts 30, 10, 5, 3 and 2 for five down to one star give a total of
                // 50 and bars of 60, 20, 10, 6 and 4. With 1, 1, 1, 0, 0 each non-zero bar gets
                // 33, so the bars can sum below 100.
                progressStar5.setProgress((int) (appData.histogram5 * 100 / totalRatings));
                progressStar4.setProgress((int) (appData.histogram4 * 100 / totalRatings));
                progressStar3.setProgress((int) (appData.histogram3 * 100 / totalRatings));
                progressStar2.setProgress((int) (appData.histogram2 * 100 / totalRatings));
                progressStar1.setProgress((int) (appData.histogram1 * 100 / totalRatings));

                // Each star row gets its own fixed opaque tint, running from the five-star color
                // to the one-star color.
                progressStar5.setProgressTintList(ColorStateList.valueOf(0xFF4CAF50));
                progressStar4.setProgressTintList(ColorStateList.valueOf(0xFF8BC34A));
                progressStar3.setProgressTintList(ColorStateList.valueOf(0xFFFFC107));
                progressStar2.setProgressTintList(ColorStateList.valueOf(0xFFFF9800));
                progressStar1.setProgressTintList(ColorStateList.valueOf(0xFFF44336));
            }
        }

        /* Header Signal Chips */
        View headerChips = rootView.findViewById(R.id.header_signal_chips);
        Chip chipUpdated = rootView.findViewById(R.id.header_chip_updated);
        Chip chipPrice = rootView.findViewById(R.id.header_chip_price);
        Chip chipRemoved = rootView.findViewById(R.id.header_chip_removed);
        boolean anyChipShown = false;
        try {
            // Any exception in the price chip block is swallowed, and the chip keeps its earlier
            // state.
            boolean saleEnded = Tools.hasSaleEnded(appData.discountEndDate);

            // Boolean.TRUE.equals treats a null flag as false. A became-free price takes priority
            // over a sale or drop.
            if (Boolean.TRUE.equals(appData.becameFree)) {
                chipPrice.setText(R.string.now_free);
                chipPrice.setVisibility(View.VISIBLE);
                anyChipShown = true;
            } else if ((appData.isOnSale() || Boolean.TRUE.equals(appData.priceDropped)) && !saleEnded) {
                Double oldPrice = appData.oldPrice;
                Double newPrice = appData.newPrice;
                boolean isIncrease = oldPrice != null && newPrice != null && newPrice > oldPrice;
                if (oldPrice != null && newPrice != null) {
                    String priceText = String.format(Locale.US, "", oldPrice, newPrice);
                    String saleInfo = Tools.getSaleEndText(fragment.requireContext(), appData.discountEndDate);
                    if (saleInfo != null) {
                        priceText += "" + saleInfo;
                    }
                    chipPrice.setText(priceText);
                } else {
                    chipPrice.setText(R.string.price_changed);
                }
                // The chip is red only when both prices exist and the new one is higher. Old 4.99
                // and new 2.99 give green, and so does a missing price.
                chipPrice.setChipBackgroundColorResource(isIncrease ? R.color.google_red : R.color.google_green);
                chipPrice.setVisibility(View.VISIBLE);
                anyChipShown = true;
            }
        } catch (Exception ignored) {
        }
        try {
            // The updated chip needs both the recent-update flag and a positive updateDate. Its
            // text is the updated string, a space, then the relative time in lower case.
            if (Boolean.TRUE.equals(appData.updatedRecently) && appData.updateDate > 0) {
                String lastUpdate = Tools.getLastUsedText(fragment.requireContext(), appData.updateDate);
                chipUpdated.setText(fragment.getString(R.string.updated) + " " + lastUpdate.toLowerCase(Locale.ROOT));
                chipUpdated.setVisibility(View.VISIBLE);
                anyChipShown = true;
            }
        } catch (Exception ignored) {
        }
        if (anyChipShown) {
            headerChips.setVisibility(View.VISIBLE);
        }

        /* IAP */
        String price = appData.priceText;
        boolean iap = appData.offersIAP;
        String iapPrice = appData.iapRange;

        // The price row has three cases: a real price followed by the in-app purchases label and
        // range when IAP is offered, the free string followed by the same label when there is only
        // IAP, or the row hidden.
        if (price != null && !price.isEmpty() && !price.equals("null")) {
            iapLayout.setVisibility(View.VISIBLE);
            StringBuilder iapText2 = new StringBuilder(price);
            if (iap) {
                iapText2.append("").append(fragment.getString(R.string.in_app_purchases));
                // The range is added only when it is not null, empty or "null", after a single
                // space.
                if (iapPrice != null && !iapPrice.isEmpty() && !iapPrice.equals("null")) {
                    iapText2.append(" ").append(iapPrice);
                }
            }
            iapText.setText(iapText2.toString());
        } else if (iap) {
            iapLayout.setVisibility(View.VISIBLE);
            StringBuilder iapText2 = new StringBuilder(fragment.getString(R.string.free));
            iapText2.append("").append(fragment.getString(R.string.in_app_purchases));
            if (iapPrice != null && !iapPrice.isEmpty() && !iapPrice.equals("null")) {
                iapText2.append(" ").append(iapPrice);
            }
            iapText.setText(iapText2.toString());
        } else {
            iapLayout.setVisibility(View.GONE);
        }

        /* Date */
        if (appData.updateDate > 0) {
            dateLayout.setVisibility(View.VISIBLE);
            // updateDate is epoch milliseconds, formatted in the device locale's medium date
            // style. A long press copies it (copy kind 2).
            String releaseDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date(appData.updateDate));
            dateText.setText(releaseDate);
            CopyOnLongClickListener2 copyForDate = new CopyOnLongClickListener2(fragment, dateText, (byte) 2);
            dateText.setOnLongClickListener(copyForDate);
        } else {
            dateLayout.setVisibility(View.GONE);
        }

        /* Extra */
        if (appData.website != null) {
            extraText.setText(appData.website);
            extraLayout.setVisibility(View.VISIBLE);
            CopyOnLongClickListener2 copyForWebsite = new CopyOnLongClickListener2(fragment, extraText, (byte) 3);
            extraText.setOnLongClickListener(copyForWebsite);
        } else {
            extraLayout.setVisibility(View.GONE);
        }


        /* Description */
        if (appData.updateChanges == null || appData.updateChanges.isEmpty() || appData.updateChanges.equals("null")) {
            descriptionLayout.setVisibility(View.GONE);
        } else {

            descriptionLayout.setVisibility(View.VISIBLE);
            // The change notes are rendered as compact HTML and can be copied with a long press
            // (copy kind 0).
            Spanned content = Html.fromHtml(appData.updateChanges, Html.FROM_HTML_MODE_COMPACT);
            descriptionText.setText(content);
            descriptionText.setBackgroundTintList(tintList);

            CopyOnLongClickListener2 copyForDescription = new CopyOnLongClickListener2(fragment, descriptionText, (byte) 0);
            descriptionText.setOnLongClickListener(copyForDescription);

        }
    }

}
