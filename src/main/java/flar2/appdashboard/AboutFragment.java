/*
 * Shows the About screen. onCreateView only inflates the layout, and onViewCreated makes the
 * layout's toolbar the activity's support action bar with an up arrow, prints the version label,
 * and gives each of four text rows an AboutClickListener with its own byte code, 0 to 3.
 */
package flar2.appdashboard;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Objects;

import unnamed.AboutClickListener;
import unnamed.AppHolder;

public class AboutFragment extends AppHolder {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and attaching it here as well would add it twice.
        return inflater.inflate(R.layout.about_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(R.color.background));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // An empty title stops the activity label from appearing once the toolbar becomes the
        // support action bar on the next line.
        toolbar.setTitle("");
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        // getSupportActionBar returns the toolbar installed just above, so this check only throws
        // if that setup did not take effect.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The cast requires the toolbar's direct parent in about_fragment to be an AppBarLayout,
        // or it throws ClassCastException; a null outline provider removes the bar's elevation
        // shadow.
        AppBarLayout abl = (AppBarLayout) toolbar.getParent();
        abl.setOutlineProvider(null);
        ((AppCompatTextView) view.findViewById(R.id.app_version)).setText(requireActivity().getString(R.string.version) + " 3.19");

        AppCompatTextView help = view.findViewById(R.id.help);
        // Every row passes this fragment plus a distinct code, and the listener chooses the row's
        // action from that code.
        help.setOnClickListener(new AboutClickListener(this, (byte) 0));
        AppCompatTextView terms = view.findViewById(R.id.terms);
        terms.setOnClickListener(new AboutClickListener(this, (byte) 1));
        AppCompatTextView privacy = view.findViewById(R.id.privacy);
        privacy.setOnClickListener(new AboutClickListener(this, (byte) 2));
        AppCompatTextView moreApps = view.findViewById(R.id.more_apps);
        moreApps.setOnClickListener(new AboutClickListener(this, (byte) 3));
    }

}
