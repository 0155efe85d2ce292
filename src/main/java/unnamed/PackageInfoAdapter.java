/*
 * Builds the rows of an app-detail style list in a RecyclerView from a private snapshot of items.
 * Each item's itemType picks both the layout inflated in onCreateViewHolder and the branch that
 * fills it in onBindViewHolder, so the two switches must agree on every type code. Colors are
 * resolved once in the constructors, while primaryColor is left for callers to assign. The context
 * is held weakly, and binding does nothing once it has been cleared. Click handlers made at bind
 * time receive this adapter, the holder and the bound position, plus a byte that selects their
 * action.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * onBindViewHolder casts every holder to InfoHolder before switching, so every holder type
 * returned by onCreateViewHolder, including the default CardHolder, has to be an InfoHolder for
 * binding to work.
 */
public final class PackageInfoAdapter extends RecyclerView.Adapter {

    /**
     * Assigned only by the constructor that takes an AppDetailFragment and null after every other
     * constructor. Being public, it can also be set from outside.
     */
    public AppDetailFragment detailFragment;
    /**
     * Assigned only by the constructor that takes an AppSearchDialogFragment and null otherwise.
     */
    public AppSearchDialogFragment listener;
    /**
     * A weak reference, so the adapter does not keep the context alive. onBindViewHolder reads it
     * on each bind and returns early when it is cleared.
     */
    public final WeakReference contextRef;
    /**
     * The colors are read from resources once, at construction. A later change in the context's
     * resources does not reach them until a new adapter is built.
     */
    public final int googleRedColor;
    public final int googleBlueColor;
    public final int googleYellowColor;
    public final int googleGreenColor;
    /**
     * Used for type-14 summaries whose title is paused, disabled or hidden; every other type-14
     * title gets textPrimaryColor.
     */
    public final int redTextColor;
    public final int textPrimaryColor;
    /**
     * No constructor sets this, so it stays 0 until a caller assigns it. It tints link text,
     * expand controls, the storage bar and its dots, and the directory paths. It is read at bind
     * time, so rows bound before it is set keep the old value until they are rebound.
     */
    public int primaryColor;

    /**
     * The incoming list is copied into a new ArrayList and then into items. Later adds or removes
     * on the caller's list therefore do not change the adapter, although the elements themselves
     * are shared. The items field initializer runs before this body, so items is already non-null
     * here even though it is declared further down.
     */
    public PackageInfoAdapter(Context context, List list) {
        items.addAll(new ArrayList(list));
        contextRef = new WeakReference(context);
        redTextColor = context.getColor(R.color.red_text);
        textPrimaryColor = context.getColor(R.color.textPrimary);
        googleRedColor = context.getColor(R.color.google_red);
        googleBlueColor = context.getColor(R.color.google_blue);
        googleYellowColor = context.getColor(R.color.google_yellow);
        googleGreenColor = context.getColor(R.color.google_green);
        // PREVENT_WHEN_EMPTY makes RecyclerView wait until the adapter has items before it
        // restores saved scroll state, so the restored position is not applied to an empty list.
        setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Identical to the first constructor except that it also stores the search dialog in listener.
     */
    public PackageInfoAdapter(Context context, List list, AppSearchDialogFragment appSearchDialogFragment) {
        contextRef = new WeakReference(context);
        items.addAll(new ArrayList(list));
        listener = appSearchDialogFragment;
        redTextColor = context.getColor(R.color.red_text);
        textPrimaryColor = context.getColor(R.color.textPrimary);
        googleRedColor = context.getColor(R.color.google_red);
        googleBlueColor = context.getColor(R.color.google_blue);
        googleYellowColor = context.getColor(R.color.google_yellow);
        googleGreenColor = context.getColor(R.color.google_green);
        setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Same work as the first constructor with the parameters in the other order. Java picks the
     * overload from the argument order, (List, Context) here versus (Context, List) there.
     */
    public PackageInfoAdapter(List list, Context context) {
        contextRef = new WeakReference(context);
        items.addAll(new ArrayList(list));
        redTextColor = context.getColor(R.color.red_text);
        textPrimaryColor = context.getColor(R.color.textPrimary);
        googleRedColor = context.getColor(R.color.google_red);
        googleBlueColor = context.getColor(R.color.google_blue);
        googleYellowColor = context.getColor(R.color.google_yellow);
        googleGreenColor = context.getColor(R.color.google_green);
        setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Also stores the detail fragment; the other callback fields stay null.
     */
    public PackageInfoAdapter(List list, Context context, AppDetailFragment appDetailFragment) {
        contextRef = new WeakReference(context);
        items.addAll(new ArrayList(list));
        detailFragment = appDetailFragment;
        redTextColor = context.getColor(R.color.red_text);
        textPrimaryColor = context.getColor(R.color.textPrimary);
        googleRedColor = context.getColor(R.color.google_red);
        googleBlueColor = context.getColor(R.color.google_blue);
        googleYellowColor = context.getColor(R.color.google_yellow);
        googleGreenColor = context.getColor(R.color.google_green);
        setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }


    /**
     * Also stores the click callback in actionListener; detailFragment and listener stay null.
     */
    public PackageInfoAdapter(List list, Context context, AppItemClickListener appItemClickListener) {
        contextRef = new WeakReference(context);
        items.addAll(new ArrayList(list));
        actionListener = appItemClickListener;
        redTextColor = context.getColor(R.color.red_text);
        textPrimaryColor = context.getColor(R.color.textPrimary);
        googleRedColor = context.getColor(R.color.google_red);
        googleBlueColor = context.getColor(R.color.google_blue);
        googleYellowColor = context.getColor(R.color.google_yellow);
        googleGreenColor = context.getColor(R.color.google_green);
        setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    /**
     * Reads need no locking and each mutation copies the backing array. The list is public, but
     * changing it does not notify the RecyclerView: callers must follow each change with the
     * matching notify call. Every element is expected to be a NamedItem, since it is cast to one
     * when read.
     */
    public final CopyOnWriteArrayList items = new CopyOnWriteArrayList();
    /**
     * Null unless the constructor that takes an AppItemClickListener was used.
     */
    public AppItemClickListener actionListener;

    /**
     * The size is read live on each call, so it always reflects the current contents of items,
     * including changes made by callers.
     */
    @Override
    public final int getItemCount() {
        try {
            return items.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * A null element makes the field access throw NullPointerException, and the type becomes -1.
     * -1 matches no case in onCreateViewHolder and falls to the default card layout. When that row
     * is bound, the null item makes onBindViewHolder return before anything is filled in.
     */
    @Override
    public final int getItemViewType(int position) {
        try {
            return ((NamedItem) this.items.get(position)).itemType;
        } catch (NullPointerException ex) {
            return -1;
        }
    }

    /**
     * The branch is chosen from the holder's own view type and not re-read from the item. This
     * keeps the cast to a concrete holder consistent with the layout that onCreateViewHolder
     * inflated for it.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InfoHolder infoHolder = (InfoHolder) holder;
        // A negative position, or one at or past the end of items, binds nothing. The holder then
        // keeps whatever it showed before, for example when items shrank between layout and bind.
        if (position >= 0) {
            if (position >= items.size()) {
                return;
            } else {
                // Each case below casts infoHolder to the holder class that onCreateViewHolder
                // built for the same code. Changing the class in one switch without the other
                // throws ClassCastException here.
                int i = infoHolder.getItemViewType();
                NamedItem namedItem = (NamedItem) items.get(position);
                if (namedItem == null)
                    return;
                Drawable drawable = namedItem.icon;
                String title = namedItem.title;
                int intRes = namedItem.titleRes;
                String key = namedItem.summary;
                // If the context has been collected, the row is left unbound rather than risk
                // resource lookups against a dead context.
                Context context = (Context) contextRef.get();
                if (context == null)
                    return;

                // Codes with no case here, such as 40 (padding), -1 and any code that only the
                // default layout handles, bind nothing.
                switch (i) {
                    default:
                        break;
                    case 41: {
                        LinkHolder linkHolder = (LinkHolder) infoHolder;
                        TextView titleTextView = linkHolder.summary;
                        // For type 41, titleRes has to be a valid string resource id; getString
                        // throws Resources.NotFoundException for an unknown id.
                        String label = context.getString(intRes);
                        linkHolder.title.setText(label);
                        // A null summary leaves the text that a recycled holder showed for an
                        // earlier row.
                        if (key != null)
                            titleTextView.setText(key);
                        // Only rows with a link get a click handler and the primary color; rows
                        // without one have their handler, color and compound drawables reset instead.
                        if (namedItem.link != null) {
                            // The listener captures position at bind time. If items move without a
                            // rebind, it still acts on the old index. Type 35 uses selector 0 of
                            // the same class.
                            titleTextView.setOnClickListener(new PackageClickListener(this, infoHolder, position, context, (byte) 1));
                            titleTextView.setTextColor(primaryColor);
                            break;
                        }
                        // Setting a click listener turns clickable on, and clearing it to null
                        // does not turn it off again, so clickable is reset explicitly. Otherwise
                        // a row that once had a link would keep acting clickable.
                        titleTextView.setOnClickListener(null);
                        titleTextView.setClickable(false);
                        titleTextView.setTextColor(textPrimaryColor);
                        titleTextView.setCompoundDrawables(null, null, null, null);
                        break;
                    }
                    case 39: {
                        PackageItemHolder packageItemHolder = (PackageItemHolder) infoHolder;
                        packageItemHolder.title.setText(title);
                        packageItemHolder.icon.setImageDrawable(drawable);
                        // AppListClickListener is shared by three row types, told apart by the
                        // selector: 0 for type 38, 1 for type 30 and 2 here for package rows. Like
                        // the other bind-time listeners, it captures the position.
                        packageItemHolder.card.setOnClickListener(new AppListClickListener(this, infoHolder, position, (byte) 2));
                        break;
                    }
                    case 38: {
                        ExpandHolder expandHolder = (ExpandHolder) infoHolder;
                        expandHolder.moreView.setOnClickListener(new AppListClickListener(this, infoHolder, position, (byte) 0));
                        expandHolder.moreText.setTextColor(primaryColor);
                        break;
                    }
                    case 37: {
                        HistoryHolder historyHolder = (HistoryHolder) infoHolder;
                        TextView summaryView = historyHolder.summary;
                        ImageView statusIcon = historyHolder.icon;
                        // As a trace: statusCode 5 gives index 4, the downgrade label and a red
                        // tint; statusCode 0 gives index -1, which hits the default case with an
                        // empty label and no tint change.
                        statusIcon.setImageDrawable(drawable);
                        String label;
                        // Status index 0 to 4 selects both the label and the icon tint; any other
                        // index leaves the label empty.
                        // Type codes 1 to 5 (install, uninstall, update, reinstall, downgrade) give index 0 to 4.
                        switch (namedItem.statusCode - 1) {
                            default:
                                label = "";
                                break;
                            case 4:
                                label = context.getString(R.string.downgrade);
                                statusIcon.setImageTintList(ColorStateList.valueOf(googleRedColor));
                                break;
                            case 3:
                                label = context.getString(R.string.reinstalled);
                                statusIcon.setImageTintList(ColorStateList.valueOf(googleYellowColor));
                                break;
                            case 2:
                                label = context.getString(R.string.updated);
                                statusIcon.setImageTintList(ColorStateList.valueOf(googleBlueColor));
                                break;
                            case 1:
                                label = context.getString(R.string.uninstalled);
                                statusIcon.setImageTintList(ColorStateList.valueOf(googleRedColor));
                                break;
                            case 0:
                                label = context.getString(R.string.installed);
                                statusIcon.setImageTintList(ColorStateList.valueOf(googleGreenColor));
                                break;
                        }
                        TextView statusText = historyHolder.status;
                        statusText.setText(label);
                        // A null summary hides the version line with GONE instead of showing
                        // an empty label.
                        if (key != null) {
                            // The version label, a space and the summary are joined, so a summary
                            // of "2.1" shows as the localized version label followed by " 2.1".
                            summaryView.setText(context.getString(R.string.version) + ' ' + key);
                            summaryView.setVisibility(View.VISIBLE);
                        } else {
                            summaryView.setVisibility(View.GONE);
                        }
                        TextView summary2 = historyHolder.summary2;
                        summary2.setText(namedItem.summary2);
                        // The last history entry hides its step view. Every other entry sets it
                        // VISIBLE again, which is needed because a recycled holder may have had it
                        // hidden.
                        if (namedItem.isLast) {
                            historyHolder.step.setVisibility(View.GONE);
                            break;
                        }
                        historyHolder.step.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Type 36 uses the same header layout as type 17 but fills only the title from
                    // titleRes, so all five badge icons are set GONE.
                    case 36: {
                        HeaderHolder headerHolder = (HeaderHolder) infoHolder;
                        String label = context.getString(intRes);
                        headerHolder.headerTitle.setText(label);
                        headerHolder.userSystemIcon.setVisibility(View.GONE);
                        headerHolder.paidIcon.setVisibility(View.GONE);
                        headerHolder.adFreeIcon.setVisibility(View.GONE);
                        headerHolder.abiIcon.setVisibility(View.GONE);
                        headerHolder.bundleIcon.setVisibility(View.GONE);
                        break;
                    }
                    case 35: {
                        PublicIntentHolder publicIntentHolder = (PublicIntentHolder) infoHolder;
                        publicIntentHolder.summary.setText(key);
                        // The whole card is the click target, and the summary text comes straight
                        // from the item with no formatting.
                        publicIntentHolder.card.setOnClickListener(new PackageClickListener(this, infoHolder, position, context, (byte) 0));
                        break;
                    }
                    case 34: {
                        IntentsExpandHolder intentsExpandHolder = (IntentsExpandHolder) infoHolder;
                        MaterialButton materialButton = intentsExpandHolder.button;
                        // Text and icon both take primaryColor, so the button follows whatever
                        // primary color was assigned before this bind.
                        materialButton.setTextColor(primaryColor);
                        materialButton.setIconTint(ColorStateList.valueOf(primaryColor));
                        // ClickActionListener receives the holder itself rather than a position.
                        // Its selector is 15 here, 14 for the type-33 expander and 16 for the ABI
                        // badge of type 17.
                        materialButton.setOnClickListener(new ClickActionListener(this, intentsExpandHolder, (byte) 15));
                        break;
                    }
                    case 33: {
                        ExpandHolder expandHolder = (ExpandHolder) infoHolder;
                        expandHolder.moreView.setOnClickListener(new ClickActionListener(this, expandHolder, (byte) 14));
                        expandHolder.moreText.setTextColor(primaryColor);
                        break;
                    }
                    case 32: {
                        PermissionsMoreHolder permissionsMoreHolder = (PermissionsMoreHolder) infoHolder;
                        // Flag value 63 is Html.FROM_HTML_MODE_COMPACT, which separates
                        // block-level elements with single line breaks. The title is treated as
                        // HTML markup, not plain text.
                        Spanned spanned = Html.fromHtml(title, 63);
                        permissionsMoreHolder.summary.setText(spanned);
                        // APK items hide the whole card with GONE; all others show it with
                        // VISIBLE.
                        permissionsMoreHolder.card.setVisibility(namedItem.isApk ? View.GONE : View.VISIBLE);
                        break;
                    }
                    case 31: {
                        BackupHolder backupHolder = (BackupHolder) infoHolder;
                        // The alert drawable is always used here, whatever icon the item carries.
                        backupHolder.icon.setImageDrawable(context.getDrawable(R.drawable.ic_alert));
                        TextView titleTextView = backupHolder.title;
                        StringBuilder stringBuilder = new StringBuilder(String.valueOf(context.getString(R.string.version)));
                        stringBuilder.append(' ');
                        // The version label, a space and the title are joined. StringBuilder
                        // appends a null title as the text "null".
                        String versionText = stringBuilder.append(title).toString();
                        titleTextView.setText(versionText);
                        backupHolder.summary.setText(key);
                        break;
                    }
                    case 30: {
                        ExpandHolder expandHolder = (ExpandHolder) infoHolder;
                        expandHolder.moreView.setOnClickListener(new AppListClickListener(this, infoHolder, position, (byte) 1));
                        expandHolder.moreText.setTextColor(primaryColor);
                        break;
                    }
                    case 29: {
                        PackageStorageHolder storageHolder = (PackageStorageHolder) infoHolder;
                        ProgressBar progressBar = storageHolder.progress;
                        // This checks the first item of the whole list, not the bound one. The
                        // lookup at index 0 cannot fail because a valid position was already
                        // checked, so the list is non-empty. When that first item is flagged, the
                        // storage card gets the navigation-bar background.
                        if (((NamedItem) items.get(0)).isFirst) {
                            storageHolder.itemView.setBackgroundColor(context.getColor(R.color.navBarBackground));
                        }
                        // Formatter.formatFileSize turns each byte count into a localized size
                        // string. The total goes to the summary, and the app, data and cache sizes
                        // go to their own fields.
                        storageHolder.summary.setText(Formatter.formatFileSize(context, namedItem.totalSize));
                        storageHolder.appSize.setText(Formatter.formatFileSize(context, namedItem.appSize));
                        storageHolder.dataSize.setText(Formatter.formatFileSize(context, namedItem.dataSize));
                        storageHolder.cacheSize.setText(Formatter.formatFileSize(context, namedItem.cacheSize));
                        progressBar.setProgress(namedItem.progress);
                        progressBar.setSecondaryProgress(namedItem.secondaryProgress);
                        // Two variants of primaryColor are derived with ColorMath.withAlpha (99
                        // and 44). The legend dots take the same tints as the bar layers: app dot
                        // with progress, data dot with secondary progress and cache dot with the
                        // track. This keeps the legend and the bar in step.
                        int secondaryColor = ColorMath.withAlpha(primaryColor, 99);
                        int backgroundColor = ColorMath.withAlpha(primaryColor, 44);
                        progressBar.setProgressTintList(ColorStateList.valueOf(primaryColor));
                        progressBar.setSecondaryProgressTintList(ColorStateList.valueOf(secondaryColor));
                        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(backgroundColor));
                        storageHolder.appDot.setImageTintList(ColorStateList.valueOf(primaryColor));
                        storageHolder.dataDot.setImageTintList(ColorStateList.valueOf(secondaryColor));
                        storageHolder.cacheDot.setImageTintList(ColorStateList.valueOf(backgroundColor));
                        break;
                    }
                    case 28: {
                        DirsHolder dirsHolder = (DirsHolder) infoHolder;
                        TextView nativeDirView = dirsHolder.nativeDir;
                        TextView extDirView = dirsHolder.extDir;
                        TextView protectedDirView = dirsHolder.protectedDir;
                        TextView dataDirView = dirsHolder.dataDir;
                        TextView appDirView = dirsHolder.appDir;
                        // The app, data and protected paths are shown as given and are never
                        // replaced by a fallback. A null among them shows as empty text.
                        appDirView.setText(namedItem.appDir);
                        appDirView.setTextColor(primaryColor);
                        dataDirView.setText(namedItem.dataDir);
                        dataDirView.setTextColor(primaryColor);
                        protectedDirView.setText(namedItem.protectedDir);
                        protectedDirView.setTextColor(primaryColor);
                        String extDir = namedItem.extDir;
                        // A null external or native directory shows the localized "none" string.
                        // Its text color is not set to primaryColor in that case.
                        if (extDir != null) {
                            extDirView.setText(extDir);
                            extDirView.setTextColor(primaryColor);
                        } else {
                            extDirView.setText(context.getString(R.string.none));
                        }
                        String nativeDir = namedItem.nativeDir;
                        if (nativeDir != null) {
                            nativeDirView.setText(nativeDir);
                            nativeDirView.setTextColor(primaryColor);
                            break;
                        }
                        nativeDirView.setText(context.getString(R.string.none));
                        break;
                    }
                    case 17: {
                        HeaderHolder headerHolder = (HeaderHolder) infoHolder;
                        ImageView bundleIcon = headerHolder.bundleIcon;
                        ImageView adFreeIcon = headerHolder.adFreeIcon;
                        ImageView paidIcon = headerHolder.paidIcon;
                        ImageView userSystemIcon = headerHolder.userSystemIcon;
                        ImageView abiIcon = headerHolder.abiIcon;
                        // The badges get listeners here rather than in onCreateViewHolder because
                        // each listener holds this adapter: IconClickListener selectors 0 to 3 go
                        // to user/system, paid, ad-free and bundle. The ABI badge uses
                        // ClickActionListener with the holder.
                        userSystemIcon.setOnClickListener(new IconClickListener(this, (byte) 0));
                        paidIcon.setOnClickListener(new IconClickListener(this, (byte) 1));
                        adFreeIcon.setOnClickListener(new IconClickListener(this, (byte) 2));
                        bundleIcon.setOnClickListener(new IconClickListener(this, (byte) 3));
                        abiIcon.setOnClickListener(new ClickActionListener(this, infoHolder, (byte) 16));
                        boolean isApk = namedItem.isApk;
                        TextView titleTextView = headerHolder.headerTitle;
                        // The header title depends only on isApk: APK details for a package file,
                        // app details otherwise.
                        if (isApk) {
                            titleTextView.setText(context.getString(R.string.apk_details));
                        } else {
                            titleTextView.setText(context.getString(R.string.app_details));
                        }
                        // Only system apps show the user/system badge, always with the system
                        // drawable. User apps hide it.
                        if (namedItem.isSystem) {
                            userSystemIcon.setVisibility(View.VISIBLE);
                            userSystemIcon.setImageDrawable(context.getDrawable(R.drawable.ic_system));
                        } else {
                            userSystemIcon.setVisibility(View.GONE);
                        }
                        // abi 3 shows the 64-bit drawable and abi 2 the 32-bit one. Every other
                        // value, including 0 and 1, hides the badge.
                        switch (namedItem.abi) {
                            default:
                                abiIcon.setVisibility(View.GONE);
                                break;
                            case 3:
                                abiIcon.setVisibility(View.VISIBLE);
                                abiIcon.setImageDrawable(context.getDrawable(R.drawable.ic_bit64));
                                break;
                            case 2:
                                abiIcon.setVisibility(View.VISIBLE);
                                abiIcon.setImageDrawable(context.getDrawable(R.drawable.ic_bit32));
                                break;
                        }
                        if (namedItem.bundle) {
                            bundleIcon.setVisibility(View.VISIBLE);
                        } else {
                            bundleIcon.setVisibility(View.GONE);
                        }
                        if (namedItem.paid) {
                            paidIcon.setVisibility(View.VISIBLE);
                        } else {
                            paidIcon.setVisibility(View.GONE);
                        }
                        // The ad-free badge is shown when adFree is false and hidden when it is
                        // true, the reverse of the paid and bundle badges.
                        if (!namedItem.adFree) {
                            adFreeIcon.setVisibility(View.VISIBLE);
                        } else {
                            adFreeIcon.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 15: {
                        TextViewHolder2 textViewHolder2 = (TextViewHolder2) infoHolder;
                        // Type 15 renders its summary, not its title, as compact HTML.
                        Spanned spanned = Html.fromHtml(key, 63);
                        textViewHolder2.textView.setText(spanned);
                        break;
                    }
                    case 14: {
                        PackageCardHolder packageCardHolder = (PackageCardHolder) infoHolder;
                        TextView textView = packageCardHolder.summary;
                        String label = context.getString(intRes);
                        String titleLabel;
                        // Only the "none" title gets a line break appended, with a
                        // newline.
                        if (intRes == R.string.none) {
                            titleLabel = label + "\n";
                        } else {
                            titleLabel = label;
                        }
                        TextView titleText = packageCardHolder.title;
                        titleText.setText(titleLabel);
                        // A null summary leaves the previous text on a recycled holder.
                        if (key != null) {
                            int installType;
                            // The summary is mapped in two steps, from the string to an index and
                            // then to a localized label. For example, "BUNDLE" gives 3 and then
                            // the bundle string, while an unlisted value such as a package name
                            // gives -1.
                            switch (key) {
                                case "APK":
                                    installType = 0;
                                    break;
                                case "YES":
                                    installType = 1;
                                    break;
                                case "unknown_installer":
                                    installType = 2;
                                    break;
                                case "BUNDLE":
                                    installType = 3;
                                    break;
                                default:
                                    installType = -1;
                                    break;
                            }
                            String installLabel;
                            switch (installType) {
                                case 0:
                                    installLabel = context.getString(R.string.apk);
                                    break;
                                case 1:
                                    installLabel = context.getString(R.string.yes);
                                    break;
                                case 2:
                                    installLabel = context.getString(R.string.unknown);
                                    break;
                                case 3:
                                    installLabel = context.getString(R.string.bundle);
                                    break;
                                default:
                                    // Any value not in the table, such as an installer package
                                    // name, is shown exactly as stored.
                                    installLabel = key;
                                    break;
                            }
                            textView.setText(installLabel);
                        }
                        // Titles of paused, disabled or hidden show their value in red. Every
                        // other title resets to the primary text color, so recycled holders do not
                        // keep red.
                        if (intRes != R.string.paused && intRes != R.string.disabled && intRes != R.string.hidden) {
                            textView.setTextColor(textPrimaryColor);
                        } else {
                            textView.setTextColor(redTextColor);
                        }
                        // This overrides the install-source text set above. The stored string
                        // "false" shows as disabled, and any other value shows as enabled. A null
                        // summary throws NullPointerException here, so battery-optimization items
                        // must carry one.
                        if (intRes == R.string.battery_optimization) {
                            String enabledLabel = context.getString(R.string.enabled);
                            textView.setText(key.equals("false") ? context.getString(R.string.disabled) : enabledLabel);
                        }
                        // As with type 32, the card is hidden for APK items and shown for
                        // installed apps.
                        packageCardHolder.card.setVisibility(namedItem.isApk ? View.GONE : View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each case inflates with attachToRoot false, because RecyclerView attaches item views itself.
     * Listeners set here are created once per holder and capture no position, unlike those made
     * during binding.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      HeaderHolder headerHolder;
      DirsHolder dirsHolder;
      View responseView;
      PermissionsMoreHolder permissionsMoreHolder;
      PackageItemHolder packageItemHolder;
      TextViewHolder2 textViewHolder2;
      IntentsExpandHolder intentsExpandHolder;
      PublicIntentHolder publicIntentHolder;
      BackupHolder backupHolder;
      LinkHolder linkHolder;
      PackageCardHolder packageCardHolder;
      CardHolder cardHolder;
      PackageStorageHolder storageHolder;
      HistoryHolder historyHolder;
      switch (viewType) {
        // Codes with no case, including -1 from a null item, get the generic card layout in a
        // CardHolder that onBindViewHolder does not fill.
        default:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_item_card, viewGroup, false);
          cardHolder = new CardHolder(responseView);
          MaterialCardView materialCardView = (MaterialCardView)responseView.findViewById(R.id.item_card);
          TextView title = (TextView)responseView.findViewById(R.id.item_title);
          TextView summary = (TextView)responseView.findViewById(R.id.item_summary);
          return cardHolder;
        case 41:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_link_card, viewGroup, false);
          linkHolder = new LinkHolder(responseView);
          MaterialCardView linkCard = (MaterialCardView)responseView.findViewById(R.id.item_card);
          linkHolder.title = (TextView)responseView.findViewById(R.id.item_title);
          linkHolder.summary = (TextView)responseView.findViewById(R.id.item_summary);
          return linkHolder;
        // Type 40 is a padding row. It has no bind case, so it stays exactly as inflated.
        case 40:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_padding, viewGroup, false);
          cardHolder = new CardHolder(responseView);
          FrameLayout frameLayout1 = (FrameLayout)responseView.findViewById(R.id.item_card);
          return cardHolder;
        case 39:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_packagelist_item, viewGroup, false);
          packageItemHolder = new PackageItemHolder(responseView);
          packageItemHolder.card = responseView.findViewById(R.id.item_card);
          packageItemHolder.title = (TextView)responseView.findViewById(R.id.title);
          packageItemHolder.icon = (ImageView)responseView.findViewById(R.id.icon);
          return packageItemHolder;
        // Types 38, 33 and 30 each inflate their own layout into an ExpandHolder. onBindViewHolder
        // reads moreView and moreText from it, and this method does not assign them.
        case 38:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_history_more_card, viewGroup, false);
          return new ExpandHolder(responseView);
        case 37:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_packageinfo_history_card, viewGroup, false);
          historyHolder = new HistoryHolder(responseView);
          historyHolder.icon = (ImageView)responseView.findViewById(R.id.item_icon);
          historyHolder.step = responseView.findViewById(R.id.step);
          historyHolder.status = (TextView)responseView.findViewById(R.id.item_status);
          historyHolder.summary = (TextView)responseView.findViewById(R.id.item_summary);
          historyHolder.summary2 = (TextView)responseView.findViewById(R.id.item_summary2);
          return historyHolder;
        // Types 36 and 17 share one header layout and holder, but RecyclerView pools holders by
        // view type, so a holder made for one code is never rebound as the other.
        case 36:
        case 17:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_packageinfo_header, viewGroup, false);
          headerHolder = new HeaderHolder(responseView);
          LinearLayout linearLayout = (LinearLayout)responseView.findViewById(R.id.packageinfo_header);
          headerHolder.headerTitle = (TextView)responseView.findViewById(R.id.packageinfo_header_title);
          headerHolder.userSystemIcon = (ImageView)responseView.findViewById(R.id.user_system_icon);
          headerHolder.paidIcon = (ImageView)responseView.findViewById(R.id.paid_icon);
          headerHolder.bundleIcon = (ImageView)responseView.findViewById(R.id.bundle_icon);
          headerHolder.adFreeIcon = (ImageView)responseView.findViewById(R.id.adfree_icon);
          headerHolder.abiIcon = (ImageView)responseView.findViewById(R.id.abi_icon);
          return headerHolder;
        case 35:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_public_intent_card, viewGroup, false);
          publicIntentHolder = new PublicIntentHolder(responseView);
          publicIntentHolder.card = (LinearLayout)responseView.findViewById(R.id.item_permissions_card);
          publicIntentHolder.summary = (TextView)responseView.findViewById(R.id.item_summary);
          return publicIntentHolder;
        case 34:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_public_intents_expand_card, viewGroup, false);
          intentsExpandHolder = new IntentsExpandHolder(responseView);
          FrameLayout frameLayout4 = (FrameLayout)responseView.findViewById(R.id.item_packageinfo_expand_card);
          intentsExpandHolder.button = (MaterialButton)responseView.findViewById(R.id.item_title);
          intentsExpandHolder.progress = (ProgressBar)responseView.findViewById(R.id.progress);
          return intentsExpandHolder;
        case 33:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_permissions_expand_card, viewGroup, false);
          return new ExpandHolder(responseView);
        case 32:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_permissions_more_card, viewGroup, false);
          permissionsMoreHolder = new PermissionsMoreHolder(responseView);
          permissionsMoreHolder.card = (LinearLayout)responseView.findViewById(R.id.item_permissions_card);
          permissionsMoreHolder.summary = (TextView)responseView.findViewById(R.id.item_summary);
          return permissionsMoreHolder;
        case 31:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_packageinfo_backups_card, viewGroup, false);
          backupHolder = new BackupHolder(responseView);
          backupHolder.icon = (ImageView)responseView.findViewById(R.id.item_icon);
          backupHolder.title = (TextView)responseView.findViewById(R.id.item_title);
          backupHolder.summary = (TextView)responseView.findViewById(R.id.item_summary);
          return backupHolder;
        case 30:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_packageinfo_expand_card, viewGroup, false);
          return new ExpandHolder(responseView);
        case 29:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_packageinfo_storage_card, viewGroup, false);
          storageHolder = new PackageStorageHolder(responseView);
          storageHolder.appSize = (TextView)responseView.findViewById(R.id.item_app_size);
          storageHolder.dataSize = (TextView)responseView.findViewById(R.id.item_data_size);
          storageHolder.cacheSize = (TextView)responseView.findViewById(R.id.item_cache_size);
          storageHolder.summary = (TextView)responseView.findViewById(R.id.summary);
          storageHolder.progress = (ProgressBar)responseView.findViewById(R.id.progress);
          storageHolder.appDot = (ImageView)responseView.findViewById(R.id.app_dot);
          storageHolder.dataDot = (ImageView)responseView.findViewById(R.id.data_dot);
          storageHolder.cacheDot = (ImageView)responseView.findViewById(R.id.cache_dot);
          return storageHolder;
        case 28:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_packageinfo_dirs_card, viewGroup, false);
          dirsHolder = new DirsHolder(responseView);
          dirsHolder.appDir = (TextView)responseView.findViewById(R.id.item_app_dir);
          dirsHolder.dataDir = (TextView)responseView.findViewById(R.id.item_data_dir);
          dirsHolder.protectedDir = (TextView)responseView.findViewById(R.id.item_protected_dir);
          dirsHolder.extDir = (TextView)responseView.findViewById(R.id.item_ext_dir);
          dirsHolder.nativeDir = (TextView)responseView.findViewById(R.id.item_native_dir);
          TextView textView = (TextView)responseView.findViewById(R.id.item_native);
          // Each directory view gets a copy-on-long-press listener that holds the holder.
          // Selectors 0 to 4 follow the order app, data, protected, external, native.
          dirsHolder.appDir.setOnLongClickListener(new CopyOnLongClickListener(dirsHolder, (byte)0));
          dirsHolder.dataDir.setOnLongClickListener(new CopyOnLongClickListener(dirsHolder, (byte)1));
          dirsHolder.protectedDir.setOnLongClickListener(new CopyOnLongClickListener(dirsHolder, (byte)2));
          dirsHolder.extDir.setOnLongClickListener(new CopyOnLongClickListener(dirsHolder, (byte)3));
          dirsHolder.nativeDir.setOnLongClickListener(new CopyOnLongClickListener(dirsHolder, (byte)4));
          return dirsHolder;
        case 15:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_permissions_card, viewGroup, false);
          textViewHolder2 = new TextViewHolder2(responseView);
          LinearLayout permissionsCard = (LinearLayout)responseView.findViewById(R.id.item_permissions_card);
          textViewHolder2.textView = (TextView)responseView.findViewById(R.id.item_summary);
          // The summary text copies on long press (selector 1). A tap anywhere on the row goes to
          // a listener built with the parent view and selector 23.
          textViewHolder2.textView.setOnLongClickListener(new TextCopyLongClickListener(textViewHolder2, (byte)1));
          responseView.setOnClickListener(new TaggedClickListener(viewGroup, (byte)23));
          return textViewHolder2;
        case 14:
          responseView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerlist_packageinfo_card, viewGroup, false);
          packageCardHolder = new PackageCardHolder(responseView);
          packageCardHolder.card = (LinearLayout)responseView.findViewById(R.id.item_packageinfo_card);
          packageCardHolder.title = (TextView)responseView.findViewById(R.id.item_title);
          packageCardHolder.summary = (TextView)responseView.findViewById(R.id.item_summary);
          // Only the summary copies on long press, with selector 0. The title does not.
          packageCardHolder.summary.setOnLongClickListener(new TextCopyLongClickListener(packageCardHolder, (byte)0));
          return packageCardHolder;
      }
    }
}
