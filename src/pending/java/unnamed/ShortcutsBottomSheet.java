/*
 * Bottom sheet showing shortcuts in a RecyclerView. o0 creates the AppRepository2 from the
 * activity's application, and q0 inflates the layout, sets a vertical list layout and starts
 * CoroutineBlock type 3 through rm1.G. s0 calls getValue on dispatchTask when one is set.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

public final class ShortcutsBottomSheet extends BottomSheetBase2 {
    public RecyclerView recyclerView;
    public AppRepository2 repository;
    public DispatchTask dispatchTask;

    @Override
    public void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);
        repository = new AppRepository2(requireActivity().getApplication());
    }

    @Override
    public View q0(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.bottom_sheet_shortcuts, container, false);
        recyclerView = view.findViewById(R.id.shortcutRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The coroutine receives this sheet and starts only after the RecyclerView and its layout
        // manager are set.
        rm1.G(ta3.a(vd2.a), null, null, new CoroutineBlock(this, null, (byte) 3), 3);
        return view;
    }

    @Override
    public void s0() {
        super.s0();
        DispatchTask task = dispatchTask;
        if (task != null) {
            task.getValue();
        }
    }
}
