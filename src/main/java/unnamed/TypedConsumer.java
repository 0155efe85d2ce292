/*
 * LiveData observer that calls refresh on its HistoryViewModel for every change. Both type and the
 * delivered value are ignored, so every type behaves the same.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.List;

public final class TypedConsumer implements Observer {
    public final byte type;
    public final HistoryViewModel target;

    public TypedConsumer(HistoryViewModel viewModel, byte type) {
        this.type = type;
        this.target = viewModel;
    }

    @Override
    public void onChanged(Object result) {
        switch (type) {
            case 0 -> target.refresh();
            case 1 -> target.refresh();
            default -> target.refresh();
        }
    }
}
