/*
 * Builds its layout in code: a frame holding a full-size list and, on top of it, a full-size
 * centered empty text that starts hidden. Once the view exists, it attaches a new AppListAdapter4.
 * It also subscribes a ResultDispatcher to the activity-scoped ViewModelWithState. The rows
 * therefore outlive this fragment being recreated, and updates stop with the view's lifecycle.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

/**
 * The processes tab of the task manager: the sampled rows (one per uid, expandable to its
 * processes) from the activity's ViewModelWithState, with an empty text when there are none.
 */
public class ProcessListFragment extends Fragment {
    public AppListAdapter4 adapter;
    public RecyclerView recyclerView;
    public View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        // RecyclerView saves and restores its scroll state only when it has an id, so the fixed id
        // keeps the position across recreation.
        recyclerView.setId(R.id.recyclerview);
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView empty = new TextView(inflater.getContext());
        empty.setText(R.string.none);
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(View.GONE);
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Kept in a field; this class never makes the empty text visible itself.
        emptyView = empty;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new AppListAdapter4(requireActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        ViewModelWithState model = new ViewModelProvider(requireActivity()).get(ViewModelWithState.class);
        // Observed with getViewLifecycleOwner rather than the fragment, so the observer is removed
        // when the view is destroyed and is not added twice when the view is rebuilt.
        model.state.observe(getViewLifecycleOwner(), new ResultDispatcher(this, (byte) 6));
    }
}
