/*
 * Abstract horizontal scroll view that also receives AdapterView item-selection callbacks, built
 * with a null context.
 */
package unnamed;

import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public abstract class ItemSelectableScrollView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
	protected ItemSelectableScrollView() {
		super(null);
	}
}
