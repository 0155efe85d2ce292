package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import flar2.appdashboard.R;

public final class DetailClickHandler implements View.OnClickListener {
    public final byte mode;
    public final AppDetailsDialog detailFragment;

    public DetailClickHandler(AppDetailsDialog detailFragment, byte mode) {
        this.mode = mode;
        this.detailFragment = detailFragment;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        AppDetailsDialog detailFragment = this.detailFragment;
        switch (mode) {
            case 0: {
                Bundle bundle = new Bundle();
                bundle.putParcelable("appinfo", detailFragment.applicationInfo);
                if (detailFragment.isAdded() && detailFragment.U2 != null) {
                    in2.X0(detailFragment).b(R.id.action_global_to_appDetail, bundle, null, null);
                    detailFragment.g1();
                }
                return;
            }
            case 1:
                AppUtils.launchApp(detailFragment.requireContext(), detailFragment.packageName);
                detailFragment.g1();
                return;
            case 2:
                if (FeatureFlags.isEnabled("")) {
                    String message = detailFragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, detailFragment.appName);
                    we2 builder = new we2(detailFragment.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                    sa params = (sa) builder.b;
                    params.c = R.mipmap.ic_launcher;
                    builder.A(R.string.app_name);
                    builder.v(detailFragment.requireActivity().getString(android.R.string.cancel), null);
                    builder.z(detailFragment.requireActivity().getString(R.string.uninstall), new AppActionClickListener(detailFragment, (byte) 1));
                    params.g = message;
                    detailFragment.dialog = builder.f();
                    if (!detailFragment.requireActivity().isFinishing()) {
                        detailFragment.dialog.show();
                    }
                } else if (FeatureFlags.isEnabled("")) {
                    String message = detailFragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, detailFragment.appName);
                    we2 builder = new we2(detailFragment.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                    sa params = (sa) builder.b;
                    params.c = R.mipmap.ic_launcher;
                    builder.A(R.string.app_name);
                    builder.v(detailFragment.requireActivity().getString(android.R.string.cancel), null);
                    builder.z(detailFragment.requireActivity().getString(R.string.uninstall), new AppActionClickListener(detailFragment, (byte) 0));
                    params.g = message;
                    detailFragment.dialog = builder.f();
                    if (!detailFragment.requireActivity().isFinishing()) {
                        detailFragment.dialog.show();
                    }
                } else {
                    try {
                        Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + detailFragment.applicationInfo.packageName));
                        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                        detailFragment.V0(intent, 321);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(detailFragment.requireContext(), R.string.activity_not_found, 0).show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                return;
            default: {
                TagsBottomSheetFragment tagsSheet = new TagsBottomSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("pName", detailFragment.packageName);
                bundle.putIntegerArrayList("tagList", detailFragment.items);
                tagsSheet.Q0(bundle);
                tagsSheet.e1(detailFragment.a0(), "TAG");
                return;
            }
        }
    }
}
