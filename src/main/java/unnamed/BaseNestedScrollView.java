package unnamed;

import androidx.core.widget.NestedScrollView;

public abstract class BaseNestedScrollView extends NestedScrollView {
    protected BaseNestedScrollView() {
        // The superclass receives a null Context.
        super(null);
    }
}
