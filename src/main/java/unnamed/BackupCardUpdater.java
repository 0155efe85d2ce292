/*
 * Fills a restore sheet's backup card from a list of BackupItem objects, in one of two layouts
 * chosen by which constructor built the observer. Mode 0 shows the first item alone: name, icon,
 * backup version and date, a downgrade note, and one checkbox per backup part it holds. Mode 1
 * sums up many items: a title with the count, a joined list of names, and every part checkbox that
 * at least one item offers. Both hide the progress bar and enable and recolour the restore button
 * once there is something to restore, and both show a placeholder when the list is null (or, in
 * mode 0, empty). Only mode 0 writes the sheet's isSelected flag.
 */
package unnamed;

import androidx.lifecycle.Observer;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.R;

import java.util.ArrayList;

public final class BackupCardUpdater implements Observer<Object> {
    public final byte mode;
    public final RestoreOptionsSheet fragment;
    public final View view;
    /**
     * Held as a plain View, but mode 1 casts it to TextView, which is why the mode 1 constructor
     * takes a TextView.
     */
    public final View titleView;
    public final MaterialButton button;
    /**
     * The four checkboxes stand for the parts tested through apkUri, dataUri, extUri and obbUri,
     * in that order.
     */
    public final MaterialCheckBox firstCheckBox;
    public final MaterialCheckBox secondCheckBox;
    public final MaterialCheckBox thirdCheckBox;
    public final MaterialCheckBox fourthCheckBox;

    /**
     * Builds mode 1, the multi-item summary; it differs from the other constructor only in where
     * titleView and button sit, and that order alone selects the mode.
     */
    public BackupCardUpdater(RestoreOptionsSheet fragment, View view, TextView titleView, MaterialButton button, MaterialCheckBox firstCheckBox, MaterialCheckBox secondCheckBox, MaterialCheckBox thirdCheckBox, MaterialCheckBox fourthCheckBox) {
        this.mode = (byte) 1;
        this.fragment = fragment;
        this.view = view;
        this.titleView = titleView;
        this.button = button;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
    }

    /**
     * Builds mode 0, the single-backup detail card.
     */
    public BackupCardUpdater(RestoreOptionsSheet fragment, View view, MaterialButton button, View titleView, MaterialCheckBox firstCheckBox, MaterialCheckBox secondCheckBox, MaterialCheckBox thirdCheckBox, MaterialCheckBox fourthCheckBox) {
        this.mode = (byte) 0;
        this.fragment = fragment;
        this.view = view;
        this.button = button;
        this.titleView = titleView;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
    }

    @Override
    public final void onChanged(Object result) {
        byte mode = this.mode;
        // The checkboxes are read as plain Views because only their visibility changes here.
        View fourthCheckBox = this.fourthCheckBox;
        View thirdCheckBox = this.thirdCheckBox;
        View secondCheckBox = this.secondCheckBox;
        View firstCheckBox = this.firstCheckBox;
        MaterialButton button = this.button;
        View titleView = this.titleView;
        View view = this.view;
        RestoreOptionsSheet fragment = this.fragment;
        switch (mode) {
            case 0: {
                ArrayList list = (ArrayList) result;
                // A null or empty list falls through to the placeholder branch below.
                if (list != null && list.size() > 0) {
                    ((ProgressBar) view.findViewById(R.id.progressBar)).setVisibility(View.GONE);
                    button.setEnabled(true);
                    button.setTextColor(fragment.requireActivity().getColor(R.color.white));
                    button.setBackgroundColor(fragment.requireActivity().getColor(R.color.colorPrimary));
                    AppCompatTextView appNameView = (AppCompatTextView) view.findViewById(R.id.appName);
                    ImageView appIconView = (ImageView) view.findViewById(R.id.appIcon);
                    TextView backupVersionView = (AppCompatTextView) view.findViewById(R.id.backupVersion);
                    TextView backupDateView = (AppCompatTextView) view.findViewById(R.id.backupDate);
                    View downgradeInfo = view.findViewById(R.id.downgradeInfo);
                    titleView.setVisibility(View.VISIBLE);
                    Animation animation = new AlphaAnimation(0.0F, 1.0F);
                    titleView.startAnimation(animation);
                    animation.setDuration(500L);
                    animation.setFillAfter(true);
                    // Only the first item is shown, even when the list holds more.
                    BackupItem first = (BackupItem) list.get(0);
                    // String.valueOf turns a null name into "null", so this test hides the name
                    // view both for a null appName and for one that is literally the text "null".
                    if (!String.valueOf(first.appName).equals("null")) {
                        appNameView.setText(first.appName);
                    } else {
                        appNameView.setVisibility(View.INVISIBLE);
                    }

                    appIconView.setImageDrawable(first.icon);
                    backupVersionView.setText(fragment.requireActivity().getString(R.string.version) + " " + first.backupVersionName);
                    backupDateView.setText(first.date);
                    // A status of 2 means the installed version is newer than the backup
                    if (first.status == 2) {
                        downgradeInfo.setVisibility(View.VISIBLE);
                        ((AppCompatTextView) view.findViewById(R.id.installedVersion))
                                .setText(fragment.requireActivity().getString(R.string.installed_version) + ": " + first.versionName);
                        // isSelected mirrors whether the downgrade note is showing: true for
                        // status 2, false for anything else.
                        fragment.isSelected = true;
                    } else {
                        downgradeInfo.setVisibility(View.GONE);
                        fragment.isSelected = false;
                    }

                    if (first.apkUri != null) {
                        // The apk and obb checkboxes collapse with GONE when absent, while the
                        // data and external ones use INVISIBLE and keep their space in the layout.
                        firstCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        firstCheckBox.setVisibility(View.GONE);
                    }

                    if (first.dataUri != null) {
                        secondCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        secondCheckBox.setVisibility(View.INVISIBLE);
                    }

                    if (first.extUri != null) {
                        thirdCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        thirdCheckBox.setVisibility(View.INVISIBLE);
                    }

                    if (first.obbUri != null) {
                        fourthCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        fourthCheckBox.setVisibility(View.GONE);
                    }
                } else {
                    // Here the placeholder takes the place of the app and data sections, which
                    // turn INVISIBLE so the layout keeps their size, and the spinner is removed.
                    view.findViewById(R.id.placeholder).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    view.findViewById(R.id.app).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.data).setVisibility(View.INVISIBLE);
                }
                return;
            }
            default: {
                // In this mode titleView must be a TextView, or this cast throws
                // ClassCastException.
                TextView titleText = (TextView) titleView;
                ArrayList list = (ArrayList) result;
                // Unlike mode 0, an empty list still counts as a result here: it gets the
                // no_backups title, and the button is left as it was.
                if (list != null) {
                    ((ProgressBar) view.findViewById(R.id.progressBar)).setVisibility(View.GONE);
                    if (list.isEmpty()) {
                        titleText.setText(fragment.requireActivity().getString(R.string.no_backups));
                    } else {
                        // Both branches enable and recolour the button the same way, and only the
                        // noun differs: one item uses the app resource, more use apps, so three
                        // items read as the restore string, " 3 " and the apps string.
                        if (list.size() == 1) {
                            titleText.setText(fragment.requireActivity().getString(R.string.restore) + " " + list.size() + " " + fragment.requireActivity().getString(R.string.app));
                            button.setEnabled(true);
                            button.setTextColor(fragment.requireActivity().getColor(R.color.white));
                            button.setBackgroundColor(fragment.requireActivity().getColor(R.color.colorPrimary));
                        } else {
                            titleText.setText(fragment.requireActivity().getString(R.string.restore) + " " + list.size() + " " + fragment.requireActivity().getString(R.string.apps));
                            button.setEnabled(true);
                            button.setTextColor(fragment.requireActivity().getColor(R.color.white));
                            button.setBackgroundColor(fragment.requireActivity().getColor(R.color.colorPrimary));
                        }

                        TextView appListView = (TextView) view.findViewById(R.id.applist);
                        StringBuilder builder = new StringBuilder();
                        // Builds "A, B and C": the comma before the last name is replaced by "and"
                        for (int index = 0; index < list.size(); index++) {
                            // With a single item the loop runs once and writes just that name, so
                            // no separator is added.
                            if (list.size() == 1) {
                                builder.append(((BackupItem) list.get(index)).appName);
                            } else if (index == list.size() - 1) {
                                // Trace for names A, B, C: after two passes the builder holds "A,
                                // B, " (length 6), and replace(4, 5) removes only the comma at
                                // index 4, leaving "A, B ". The and resource, a space and "C" are
                                // then appended.
                                builder.replace(builder.length() - 2, builder.length() - 1, "");
                                builder.append(fragment.requireActivity().getString(R.string.and));
                                builder.append(" ");
                                builder.append(((BackupItem) list.get(index)).appName);
                            } else {
                                builder.append(((BackupItem) list.get(index)).appName);
                                builder.append(", ");
                            }
                        }

                        appListView.setVisibility(View.VISIBLE);
                        appListView.setText(builder.toString());
                        int size = list.size();
                        int index = 0;
                        // This loop only ever switches checkboxes on: a part offered by any item
                        // makes its box visible, and boxes for parts that no item offers keep
                        // whatever visibility they already had.
                        while (index < size) {
                            Object item = list.get(index);
                            index++;
                            BackupItem info = (BackupItem) item;
                            if (info.apkUri != null) {
                                firstCheckBox.setVisibility(View.VISIBLE);
                            }

                            if (info.dataUri != null) {
                                secondCheckBox.setVisibility(View.VISIBLE);
                            }

                            if (info.extUri != null) {
                                thirdCheckBox.setVisibility(View.VISIBLE);
                            }

                            if (info.obbUri != null) {
                                fourthCheckBox.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Only a null list reaches here; it gets the same placeholder layout as mode
                    // 0.
                    view.findViewById(R.id.placeholder).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    view.findViewById(R.id.app).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.data).setVisibility(View.INVISIBLE);
                }
                return;
            }
        }
    }
}
