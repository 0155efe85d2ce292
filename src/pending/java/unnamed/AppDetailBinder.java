package unnamed;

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

public final class AppDetailBinder implements ResultCallback {
    public final AppDetailFragment fragment;
    public final View rootView;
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

    @Override
    public final void onResult(Object value) {
        AppData appData = (AppData) value;
        if (appData == null) return;

        int status = appData.status;
        if (status == 0) {
            actionButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            return;
        }
        if (!fragment.isInstalled) {
            FeatureFlags.logAppView(fragment.mainViewModel.analyticsSession, fragment.iconView, fragment.packageName);
        }

        contentLayout.setVisibility(View.VISIBLE);

        /* Update Available Info */
        View updateCard = rootView.findViewById(R.id.update_available_card);
        try {
            if (appData.isUpdateAvailable(fragment.packageInfo.versionName)) {
                updateCard.setVisibility(View.VISIBLE);
                TextView updateInstalledVersion = rootView.findViewById(R.id.update_installed_version);
                TextView updateAvailableVersion = rootView.findViewById(R.id.update_available_version);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    updateInstalledVersion.setText(fragment.c0(R.string.installed) + "\n" + fragment.packageInfo.versionName + " (" + fragment.packageInfo.versionCode + ")");
                } else {
                    updateInstalledVersion.setText(fragment.c0(R.string.installed) + "\n" + fragment.packageInfo.versionName + " (" + fragment.packageInfo.getLongVersionCode() + ")");
                }
                String latest = appData.getLatestVersionName();
                StringBuilder text = new StringBuilder(fragment.c0(R.string.latest_version) + "\n");

                if (latest != null) {
                    text.append(latest);
                    if (appData.latestVersionCode > 0) {
                        text.append(" (").append(appData.latestVersionCode).append(")");
                    }
                } else if (appData.latestVersionCode > 0) {
                    text.append(appData.latestVersionCode);
                }

                updateAvailableVersion.setText(text.toString());
                updateCard.setOnClickListener(new ChipClickListener(fragment, (byte) 17));
            } else {
                updateCard.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
            updateCard.setVisibility(View.GONE);
        }

        ImageView psIcon = rootView.findViewById(R.id.ps_button);

        /* PlayStore Button */
        psIcon.setImageTintList(ColorStateList.valueOf(fragment.themeColor));
        psIcon.setOnClickListener(new ChipClickListener(fragment, (byte) 18));

        /* Source */

        if (appData.developerName != null && !appData.developerName.equals("null")) {
            sourceLayout.setVisibility(View.VISIBLE);
            sourceText.setText(appData.developerName);

            CopyOnLongClickListener2 copyForDev = new CopyOnLongClickListener2(fragment, sourceText, (byte) 1);
            sourceText.setOnLongClickListener(copyForDev);

        } else {
            sourceLayout.setVisibility(View.GONE);
        }

        if (appData.category != null && !appData.category.isEmpty() && !appData.category.equals("null")) {
            privacyLayout.setVisibility(View.VISIBLE);
            privacyText.setText(appData.category);
            privacyText.setTextColor(fragment.themeColor);
            privacyText.setOnClickListener(new AppDataClickListener(fragment, appData, (byte) 0));
        } else {
            privacyLayout.setVisibility(View.GONE);
        }


        /* LaunchButton / Privacy Policy Button */

        if (fragment.isInstalled) {
            actionButton.setOnClickListener(new ChipClickListener(fragment, (byte) 19));
        } else {
            if (appData.privacyPolicyUrl != null && !appData.privacyPolicyUrl.isEmpty() && !appData.privacyPolicyUrl.equals("null")) {

                actionButton.setOnClickListener(new AppDataClickListener(fragment, appData, (byte) 1));
                View linkLayout = rootView.findViewById(R.id.privacy_policy_layout);
                TextView linkSummary = rootView.findViewById(R.id.privacy_policy_summary);
                linkLayout.setVisibility(View.VISIBLE);
                linkSummary.setText(appData.privacyPolicyUrl);
                linkSummary.setTextColor(fragment.themeColor);
                linkSummary.setOnClickListener(new AppDataClickListener(fragment, appData, (byte) 2));

            } else {
                actionButton.setVisibility(View.GONE);
            }
        }

        /* Background Colors */
        tintView.setBackgroundTintList(tintList);

        if (appData.downloadCount != null && !appData.downloadCount.equals("-1")) {
            try {
                sizeText.setText(Tools.formatCount(appData.downloadCount, false));
            } catch (Exception ignored) {
            }
        }

        if (appData.getRating() != null) {
            long count = 0;
            if (appData.ratingCount != null && !appData.ratingCount.isEmpty()) {
                try {
                    count = Long.parseLong(appData.ratingCount);
                } catch (NumberFormatException ignored) {
                }
            }

            if (count > 0) {
                ratingText.setVisibility(View.VISIBLE);
                ratingIcon.setVisibility(View.VISIBLE);
                ratingText.setText(appData.getRating());

                TextView ratingCount = rootView.findViewById(R.id.rating_count);
                long ratingCountLong = 0;
                if (appData.ratingCount != null && !appData.ratingCount.isEmpty()) {
                    try {
                        ratingCountLong = Long.parseLong(appData.ratingCount);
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
        if (!fragment.isInstalled && appData.summaryHtml != null && !appData.summaryHtml.isEmpty()) {
            psSummary.setVisibility(View.VISIBLE);
            psSummary.setText(Html.fromHtml(appData.summaryHtml, Html.FROM_HTML_MODE_COMPACT));
        } else {
            psSummary.setVisibility(View.GONE);
        }

        /* Progress Bars */
        if (!fragment.isInstalled) {
            long totalRatings = appData.star1Count + appData.star2Count + appData.star3Count + appData.star4Count + appData.star5Count;

            if (totalRatings > 0) {
                progressLayout.setVisibility(View.VISIBLE);
                progressLayout.setBackgroundTintList(tintList);

                progressStar5.setProgress((int) (appData.star5Count * 100 / totalRatings));
                progressStar4.setProgress((int) (appData.star4Count * 100 / totalRatings));
                progressStar3.setProgress((int) (appData.star3Count * 100 / totalRatings));
                progressStar2.setProgress((int) (appData.star2Count * 100 / totalRatings));
                progressStar1.setProgress((int) (appData.star1Count * 100 / totalRatings));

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
            boolean saleEnded = Tools.hasSaleEnded(appData.saleEndDate);

            if (appData.isFreeNow) {
                chipPrice.setText(R.string.now_free);
                chipPrice.setVisibility(View.VISIBLE);
                anyChipShown = true;
            } else if ((appData.isOnSale() || appData.hasPriceInfo) && !saleEnded) {
                Double oldPrice = appData.oldPrice;
                Double newPrice = appData.newPrice;
                boolean isIncrease = oldPrice != null && newPrice != null && newPrice > oldPrice;
                if (oldPrice != null && newPrice != null) {
                    String priceText = String.format(Locale.US, "", oldPrice, newPrice);
                    String saleInfo = Tools.getSaleEndText(fragment.L0(), appData.saleEndDate);
                    if (saleInfo != null) {
                        priceText += "" + saleInfo;
                    }
                    chipPrice.setText(priceText);
                } else {
                    chipPrice.setText(R.string.price_changed);
                }
                chipPrice.setChipBackgroundColorResource(isIncrease ? R.color.google_red : R.color.google_green);
                chipPrice.setVisibility(View.VISIBLE);
                anyChipShown = true;
            }
        } catch (Exception ignored) {
        }
        try {
            if (appData.isUpdated && appData.getLastUpdatedMillis() > 0) {
                String lastUpdate = Tools.getLastUsedText(fragment.L0(), appData.getLastUpdatedMillis());
                chipUpdated.setText(fragment.c0(R.string.updated) + " " + lastUpdate.toLowerCase(Locale.ROOT));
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
        boolean iap = appData.hasInAppPurchases;
        String iapPrice = appData.inAppPriceRange;

        if (price != null && !price.isEmpty() && !price.equals("null")) {
            iapLayout.setVisibility(View.VISIBLE);
            StringBuilder iapText2 = new StringBuilder(price);
            if (iap) {
                iapText2.append("").append(fragment.c0(R.string.in_app_purchases));
                if (iapPrice != null && !iapPrice.isEmpty() && !iapPrice.equals("null")) {
                    iapText2.append(" ").append(iapPrice);
                }
            }
            iapText.setText(iapText2.toString());
        } else if (iap) {
            iapLayout.setVisibility(View.VISIBLE);
            StringBuilder iapText2 = new StringBuilder(fragment.c0(R.string.free));
            iapText2.append("").append(fragment.c0(R.string.in_app_purchases));
            if (iapPrice != null && !iapPrice.isEmpty() && !iapPrice.equals("null")) {
                iapText2.append(" ").append(iapPrice);
            }
            iapText.setText(iapText2.toString());
        } else {
            iapLayout.setVisibility(View.GONE);
        }

        /* Date */
        if (appData.getLastUpdatedMillis() > 0) {
            dateLayout.setVisibility(View.VISIBLE);
            String releaseDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date(appData.getLastUpdatedMillis()));
            dateText.setText(releaseDate);
            CopyOnLongClickListener2 copyForDate = new CopyOnLongClickListener2(fragment, dateText, (byte) 2);
            dateText.setOnLongClickListener(copyForDate);
        } else {
            dateLayout.setVisibility(View.GONE);
        }

        /* Extra */
        if (appData.developerWebsite != null) {
            extraText.setText(appData.developerWebsite);
            extraLayout.setVisibility(View.VISIBLE);
            CopyOnLongClickListener2 copyForWebsite = new CopyOnLongClickListener2(fragment, extraText, (byte) 3);
            extraText.setOnLongClickListener(copyForWebsite);
        } else {
            extraLayout.setVisibility(View.GONE);
        }


        /* Description */
        if (appData.descriptionHtml == null || appData.descriptionHtml.isEmpty() || appData.descriptionHtml.equals("null")) {
            descriptionLayout.setVisibility(View.GONE);
        } else {

            descriptionLayout.setVisibility(View.VISIBLE);
            Spanned content = Html.fromHtml(appData.descriptionHtml, Html.FROM_HTML_MODE_COMPACT);
            descriptionText.setText(content);
            descriptionText.setBackgroundTintList(tintList);

            CopyOnLongClickListener2 copyForDescription = new CopyOnLongClickListener2(fragment, descriptionText, (byte) 0);
            descriptionText.setOnLongClickListener(copyForDescription);

        }
    }

}
