package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Activity-scoped holder of the task manager's latest sample (an ArrayListHolder of rows).
 * snapshot is the same LiveData as state.
 */
public class ViewModelWithState extends ViewModel
{
    /**
     * Final, so observers always hold the same instance.
     */
    public final MutableLiveData state = new MutableLiveData();
    public final MutableLiveData snapshot = state;
}
