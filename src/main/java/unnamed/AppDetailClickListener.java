/*
 * Runs the action chosen on an app actions sheet against the app shown by the sheet's detail
 * fragment. Each listener carries one action code, and a click dismisses the sheet and runs the
 * matching branch. The state-changing branches (enable, suspend, hide, battery optimization) first
 * reload the fragment's ApplicationInfo to pick a direction. They then run a package command when
 * flag "pr" is set, or take a second route when "ps" is set, and show a snackbar. Last, they
 * reload again and redraw the icon and labels. With neither flag set, no command runs but the
 * snackbar still appears.
 */
package unnamed;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.AppDetailFragment;
import flar2.appdashboard.utils.Tools;

import java.util.Collections;
import java.util.List;

public final class AppDetailClickListener implements View.OnClickListener {
	/**
	 * Picks the branch in onClick: codes 0 to 11 each have their own branch, and every other value
	 * falls to the uninstall branch.
	 */
	public final byte action;
	/**
	 * Dismissed on every click; its detailFragment is the target of every action.
	 */
	public final AppActionsSheet host;

	public AppDetailClickListener(AppActionsSheet sheet, byte actionCode) {
		this.action = actionCode;
		this.host = sheet;
	}

	@Override
	public final void onClick(View view) {
		final AppActionsSheet sheet = this.host;
		switch(this.action) {
			case (byte) 0:
				sheet.dismiss();
				final AppDetailFragment fragment = sheet.detailFragment;

				// The app is stopped only while the fragment is added and a package name is set. Otherwise the
				// click does nothing more.
				if (fragment.isAdded() && fragment.packageName != null) {
					// If get() returns null, both the force stop and the snackbar are skipped.
					final MainActivity mainActivity = (MainActivity) AppContext.mainActivity.get();
					if (mainActivity != null) {
						AppShellUtils.forceStopApp(mainActivity.getApplication(), fragment.packageName);
						// A duration of -1 is Snackbar.LENGTH_SHORT. The text is the stopping
						// string, a space, then the title shown on the detail screen.
						final Snackbar snackbar = Snackbar.make(mainActivity.findViewById(android.R.id.content), fragment.getString(R.string.stopping) + " " + fragment.titleView.getText(), -1);
						// Anchored to the bottom navigation so the snackbar sits above it rather
						// than over it.
						snackbar.setAnchorView(mainActivity.findViewById(R.id.bottom_navigation));
						snackbar.show();
					}
				}
				break;
			case (byte) 1:
				{
					final AppDetailFragment fragment1;
					// A NullPointerException while reaching the fragment ends the click with only
					// a stack trace, before any work is queued.
					try {
						sheet.dismiss();
						fragment1 = sheet.detailFragment;
					} catch (NullPointerException e) {
						e.printStackTrace();
						return;
					}
					try {
						final AppDetailsState viewModel = fragment1.detailViewModel;
						final ApplicationInfo appInfo = fragment1.appInfo;
						// The cache clear runs on the view model's executor, and its boolean
						// result is posted to iconData as CACHE_DELETED or ERROR for observers of
						// that data to handle.
						viewModel.executor.submit(() -> viewModel.iconData.postValue(AppShellUtils.clearAppsCacheOnly(viewModel.application, Collections.singletonList(appInfo.packageName)) ? "CACHE_DELETED" : "ERROR"));
					} catch (Exception e) {
						// failures are ignored
					}
				}
				break;
			case (byte) 2:
				{
					sheet.dismiss();
					final AppDetailFragment fragment1 = sheet.detailFragment;
					try {
						// The dialog is stored on the fragment before the attach check, so the
						// fragment keeps it even when it is not shown.
						fragment1.alertDialog = Tools.createWipeDataDialog(fragment1.requireActivity(), new DialogCallback(fragment1, (byte)6), 1);
						// The dialog is always built but is shown only if the fragment is added and
						// fragment is not destroyed. Returning here ends the click the same way
						// break does.
						if (fragment1.isAdded() && !fragment1.isRemoving()) {
							fragment1.alertDialog.show();
							return;
						}
					} catch (Exception exception) {
					}
				}
				break;
			case (byte) 3:
				sheet.dismiss();
				final AppDetailFragment fragment2 = sheet.detailFragment;

				try {
					try {
						// Reloaded so the toggle acts on the current enabled state, not the one
						// loaded when the screen opened. MATCH_UNINSTALLED_PACKAGES also finds
						// packages removed with their data kept. If the lookup fails, the old
						// appInfo stays.
						fragment2.appInfo = fragment2.packageManager.getApplicationInfo(fragment2.appInfo.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					// The direction follows the fresh state. For example, enabled=true with flag
					// pr runs "pm disable <package>", and enabled=false runs "pm enable
					// <package>".
					if (fragment2.appInfo.enabled) {
						if (FeatureFlags.isEnabled("pr")) {
							final String commands[] = new String[]{"pm disable " + fragment2.appInfo.packageName};
							FeatureFlags.runCommand(true, commands).exec();
						} else if (FeatureFlags.isEnabled("ps")) {
							final Application application = fragment2.requireActivity().getApplication();
							final List<String> packages = Collections.singletonList(fragment2.appInfo.packageName);
							// The boolean passed to PackageStateTask is true on this disable path
							// and false on the enable path below.
							MainApp.threadPool.execute(new PackageStateTask(application, packages, true, (byte) 6));
						}
						// Shown whichever flag is set, including when neither is and nothing ran.
						final Snackbar snackbar = Snackbar.make(((MainActivity) AppContext.mainActivity.get()).findViewById(android.R.id.content), fragment2.titleView.getText() + " " + fragment2.requireActivity().getString(R.string.disabled), -1);
						snackbar.setAnchorView(((MainActivity) AppContext.mainActivity.get()).findViewById(R.id.bottom_navigation));
						snackbar.show();
					} else {
						if (FeatureFlags.isEnabled("pr")) {
							final String commands[] = new String[]{"pm enable " + fragment2.appInfo.packageName};
							FeatureFlags.runCommand(true, commands).exec();
						} else if (FeatureFlags.isEnabled("ps")) {
							final Application application = fragment2.requireActivity().getApplication();
							final List<String> packages = Collections.singletonList(fragment2.appInfo.packageName);
							MainApp.threadPool.execute(new PackageStateTask(application, packages, false, (byte) 6));
						}
						final Snackbar snackbar = Snackbar.make(((MainActivity) AppContext.mainActivity.get()).findViewById(android.R.id.content), fragment2.titleView.getText() + " " + fragment2.requireActivity().getString(R.string.enabled), -1);
						snackbar.setAnchorView(((MainActivity) AppContext.mainActivity.get()).findViewById(R.id.bottom_navigation));
						snackbar.show();
					}

					try {
						// Reloaded a second time so the icon and labels below reflect the state
						// after the command.
						fragment2.appInfo = fragment2.packageManager.getApplicationInfo(fragment2.appInfo.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// Stored on the fragment so other code there sees the refreshed suspend state.
					final boolean suspended = (fragment2.appInfo.flags & ApplicationInfo.FLAG_SUSPENDED) != 0;
					fragment2.isSuspended = suspended;
					// private flag 1 marks a hidden package
					final boolean hidden = (AppUtils.getPrivateFlags(fragment2.appInfo) & 1) != 0;
					// The icon is dimmed and marked disabled if any one of disabled, suspended or
					// hidden holds. For example, an app that is enabled but suspended still gets
					// alpha 0.4.
					if (!fragment2.appInfo.enabled || suspended || hidden) {
						fragment2.iconView.setAlpha(0.4f);
						fragment2.iconView.setDisabled(true);
					} else {
						fragment2.iconView.setAlpha(1.0f);
						fragment2.iconView.setDisabled(false);
					}
					// Refreshed last, after appInfo holds the reloaded state.
					fragment2.detailViewModel.updateLabels(fragment2.permissionStatusLabels);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case (byte) 4:
				sheet.dismiss();
				final AppDetailFragment fragment3 = sheet.detailFragment;
				try {
					try {
						fragment3.appInfo = fragment3.packageManager.getApplicationInfo(fragment3.appInfo.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					// FLAG_SUSPENDED picks the direction: a suspended app gets "pm unsuspend", and
					// any other app gets "pm suspend". Under ps the command goes to
					// ShellCommandRunner with 4L, the same value the battery branch passes to
					// service.run.
					if ((fragment3.appInfo.flags & ApplicationInfo.FLAG_SUSPENDED) != 0) {
						if (FeatureFlags.isEnabled("pr")) {
							final String commands[] = new String[]{"pm unsuspend " + fragment3.appInfo.packageName};
							FeatureFlags.runCommand(true, commands).exec();
						} else if (FeatureFlags.isEnabled("ps")) {
							ShellCommandRunner.runCommand(fragment3.requireActivity().getApplication(), "pm unsuspend " + fragment3.appInfo.packageName, 4L);
						}
						// The unsuspend snackbar reuses the enabled string, and the suspend one
						// below uses the paused string.
						final Snackbar snackbar = Snackbar.make(((MainActivity) AppContext.mainActivity.get()).findViewById(android.R.id.content), fragment3.titleView.getText() + " " + fragment3.requireActivity().getString(R.string.enabled), -1);
						snackbar.setAnchorView(((MainActivity) AppContext.mainActivity.get()).findViewById(R.id.bottom_navigation));
						snackbar.show();
					} else {
						if (FeatureFlags.isEnabled("pr")) {
							final String commands[] = new String[]{"pm suspend " + fragment3.appInfo.packageName};
							FeatureFlags.runCommand(true, commands).exec();
						} else if (FeatureFlags.isEnabled("ps")) {
							ShellCommandRunner.runCommand(fragment3.requireActivity().getApplication(), "pm suspend " + fragment3.appInfo.packageName, 4L);
						}
						final Snackbar snackbar = Snackbar.make(((MainActivity) AppContext.mainActivity.get()).findViewById(android.R.id.content), fragment3.titleView.getText() + " " + fragment3.requireActivity().getString(R.string.paused), -1);
						snackbar.setAnchorView(((MainActivity) AppContext.mainActivity.get()).findViewById(R.id.bottom_navigation));
						snackbar.show();
					}

					try {
						// Reloaded so the icon below matches the state after the command. This
						// branch does not write isSuspended.
						fragment3.appInfo = fragment3.packageManager.getApplicationInfo(fragment3.appInfo.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					final boolean suspended = (fragment3.appInfo.flags & ApplicationInfo.FLAG_SUSPENDED) != 0;
					final boolean hidden = (AppUtils.getPrivateFlags(fragment3.appInfo) & 1) != 0;

					if (!fragment3.appInfo.enabled || suspended || hidden) {
						fragment3.iconView.setAlpha(0.4f);
						fragment3.iconView.setDisabled(true);
					} else {
						fragment3.iconView.setAlpha(1.0f);
						fragment3.iconView.setDisabled(false);
					}
					fragment3.detailViewModel.updateLabels(fragment3.permissionStatusLabels);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case (byte) 5:
				// The hide toggle follows the same reload, command and redraw flow in its own
				// method.
				toggleHidden(view);
				break;
			case (byte) 6:
				sheet.dismiss();
				final AppDetailFragment fragment4 = sheet.detailFragment;

				try {
					String label = "";
					String command = "";
					// A package already exempt from battery optimization is removed from the
					// deviceidle whitelist ("-"), and the message says optimization is enabled.
					// Otherwise it is added ("+") and the message says disabled. For example, a
					// package not yet exempt gives "cmd deviceidle whitelist +<package>".
					if (((PowerManager)fragment4.requireContext().getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(fragment4.appInfo.packageName)) {
						command = "cmd deviceidle whitelist -" + fragment4.appInfo.packageName;
						label = fragment4.getString(R.string.battery_optimization) + " " + fragment4.getString(R.string.enabled);
					} else {
						command = "cmd deviceidle whitelist +" + fragment4.appInfo.packageName;
						label = fragment4.getString(R.string.battery_optimization) + " " + fragment4.getString(R.string.disabled);
					}
					if (FeatureFlags.isEnabled("pr")) {
						final String commands[] = new String[]{command};
						FeatureFlags.runCommand(true, commands).exec();
					} else if (FeatureFlags.isEnabled("ps")) {
						// Under ps the command runs through the service from PermissionChecker. If
						// no service is returned, nothing runs but the snackbar still shows.
						final IShizukuService service = PermissionChecker.getService(fragment4.requireActivity());
						if (service != null) {
							service.run(command, 4L);
						}
					}
					final Snackbar snackbar = Snackbar.make(((MainActivity) AppContext.mainActivity.get()).findViewById(android.R.id.content), label, -1);
					snackbar.setAnchorView(((MainActivity) AppContext.mainActivity.get()).findViewById(R.id.bottom_navigation));
					snackbar.show();
					fragment4.detailViewModel.updateLabels(fragment4.permissionStatusLabels);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Ends onClick just as break would, since nothing follows the switch.
				return;
			case (byte) 7:
				sheet.dismiss();
				final AppDetailFragment fragment5 = sheet.detailFragment;
				try {
						// Only a NullPointerException from the call is caught and logged.
						fragment5.exportApk();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case (byte) 8:
				sheet.dismiss();
				final AppDetailFragment fragment6 = sheet.detailFragment;
				// Not guarded: it needs appInfo and an attached activity, or it throws from this
				// click.
				new CacheDialogFragment(fragment6.appInfo, fragment6).show(fragment6.requireActivity().getSupportFragmentManager(), "TAG");
				break;
			case (byte) 9:
				sheet.dismiss();
				final AppDetailFragment fragment7 = sheet.detailFragment;
				// The activity picker opens only while the fragment is attached and has a package
				// name.
				if (fragment7.isAdded() && fragment7.packageName != null) {
					final int themeColor = fragment7.themeColor;
					final Bundle bundle = new Bundle();
					bundle.putString("packageName", fragment7.packageName);
					// The picker receives the package name and the fragment's theme color under
					// the keys "packageName" and "color".
					bundle.putInt("color", themeColor);
					ActivityPickerBottomSheet tcs = new ActivityPickerBottomSheet();
					tcs.setArguments(bundle);
					// Shown on the fragment's parent fragment manager under the tag "activities".
					tcs.show(fragment7.getParentFragmentManager(), "activities");
				}
				break;
			case (byte) 10:
				sheet.dismiss();
				final AppDetailFragment fragment8 = sheet.detailFragment;
				try {
					fragment8.exportIcon();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case (byte) 11:
				sheet.dismiss();
				// Called without a guard or catch, unlike the export branches.
				sheet.detailFragment.promptBackup();
				break;
			default:
				sheet.dismiss();
				final AppDetailFragment fragment10 = sheet.detailFragment;
				// Every code outside 0 to 11 ends here. With pr or ps set, a confirmation dialog
				// is built whose positive button gives UninstallCallback 1 or 2 respectively. With
				// neither, the system uninstall screen is launched instead.
				final String name = fragment10.appName;

				if (FeatureFlags.isEnabled("pr")) {
					final String string = fragment10.requireActivity().getString(R.string.uninstall_dialog_msg_one, name);
					final AlertDialogBuilder builder = new AlertDialogBuilder(fragment10.requireActivity(), R.style.AppTheme_AlertDialogTheme);
					final AlertParams params = builder.params;
					params.iconId = R.mipmap.ic_launcher;
					builder.setTitle(R.string.app_name);
					builder.setNegativeButton(fragment10.requireActivity().getString(android.R.string.cancel), null);
					builder.setPositiveButton(fragment10.requireActivity().getString(R.string.uninstall), new UninstallCallback(fragment10, (byte)1));
					params.message = string;
					fragment10.alertDialog = builder.create();
					// The dialog is shown only while the fragment is attached and not being
					// removed, but it is stored on the fragment either way.
					if (fragment10.isAdded() && !fragment10.isRemoving()) {
						fragment10.alertDialog.show();
					}
				} else if (FeatureFlags.isEnabled("ps")) {
					final String string = fragment10.requireActivity().getString(R.string.uninstall_dialog_msg_one, name);
					final AlertDialogBuilder builder = new AlertDialogBuilder(fragment10.requireActivity(), R.style.AppTheme_AlertDialogTheme);
					final AlertParams params = builder.params;
					params.iconId = R.mipmap.ic_launcher;
					builder.setTitle(R.string.app_name);
					builder.setNegativeButton(fragment10.requireActivity().getString(android.R.string.cancel), null);
					builder.setPositiveButton(fragment10.requireActivity().getString(R.string.uninstall), new UninstallCallback(fragment10, (byte)2));
					params.message = string;
					fragment10.alertDialog = builder.create();
					if (fragment10.isAdded() && !fragment10.isRemoving()) {
						fragment10.alertDialog.show();
					}
				} else {
					try {
						// ACTION_DELETE with a package: URI opens the system uninstall prompt.
						// RETURN_RESULT asks it to report the outcome, which comes back to the
						// fragment under request code 321.
						final Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + fragment10.packageInfo.packageName));
						intent.putExtra("android.intent.extra.RETURN_RESULT", true);
						fragment10.startActivityForResult(intent, 321);
					} catch (ActivityNotFoundException e) {
						// Reached when no activity on the device handles the uninstall intent.
						Toast.makeText(fragment10.requireContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}

	/**
	 * Toggles whether the app is hidden, using bit 1 of the private flags read from freshly loaded
	 * app info. A hidden app gets "pm unhide" and a snackbar with the enabled string. Any other
	 * app gets "pm hide" and the hidden string. Afterwards it reloads, stores isSuspended and
	 * redraws like the other toggles.
	 */
	private final void toggleHidden(View view) {
		final AppActionsSheet sheet = this.host;
		sheet.dismiss();
		final AppDetailFragment detailFragment = sheet.detailFragment;
		try {
			try {
				detailFragment.appInfo = detailFragment.packageManager.getApplicationInfo(detailFragment.appInfo.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if ((AppUtils.getPrivateFlags(detailFragment.appInfo) & 1) != 0) {
				if (FeatureFlags.isEnabled("pr")) {
					final String commands[] = new String[]{"pm unhide " + detailFragment.appInfo.packageName};
					FeatureFlags.runCommand(true, commands).exec();
				} else if (FeatureFlags.isEnabled("ps")) {
					ShellCommandRunner.runCommand(detailFragment.requireActivity().getApplication(), "pm unhide " + detailFragment.appInfo.packageName, 4L);
				}
				final Snackbar snackbar = Snackbar.make(((MainActivity) AppContext.mainActivity.get()).findViewById(android.R.id.content), detailFragment.titleView.getText() + " " + detailFragment.requireActivity().getString(R.string.enabled), -1);
				snackbar.setAnchorView(((MainActivity) AppContext.mainActivity.get()).findViewById(R.id.bottom_navigation));
				snackbar.show();
			} else {
				if (FeatureFlags.isEnabled("pr")) {
					final String commands[] = new String[]{"pm hide " + detailFragment.appInfo.packageName};
					FeatureFlags.runCommand(true, commands).exec();
				} else if (FeatureFlags.isEnabled("ps")) {
					ShellCommandRunner.runCommand(detailFragment.requireActivity().getApplication(), "pm hide " + detailFragment.appInfo.packageName, 4L);
				}
				final Snackbar snackbar = Snackbar.make(((MainActivity) AppContext.mainActivity.get()).findViewById(android.R.id.content), detailFragment.titleView.getText() + " " + detailFragment.requireActivity().getString(R.string.hidden), -1);
				snackbar.setAnchorView(((MainActivity) AppContext.mainActivity.get()).findViewById(R.id.bottom_navigation));
				snackbar.show();
			}
			try {
				// Reloaded so the hidden bit and icon below reflect the command just issued.
				detailFragment.appInfo = detailFragment.packageManager.getApplicationInfo(detailFragment.appInfo.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			final boolean suspended = (detailFragment.appInfo.flags & ApplicationInfo.FLAG_SUSPENDED) != 0;
			detailFragment.isSuspended = suspended;
			final boolean hidden = (AppUtils.getPrivateFlags(detailFragment.appInfo) & 1) != 0;

			if (!detailFragment.appInfo.enabled || suspended || hidden) {
				detailFragment.iconView.setAlpha(0.4F);
				detailFragment.iconView.setDisabled(true);
			} else {
				detailFragment.iconView.setAlpha(1.0F);
				detailFragment.iconView.setDisabled(false);
			}
			detailFragment.detailViewModel.updateLabels(detailFragment.permissionStatusLabels);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
