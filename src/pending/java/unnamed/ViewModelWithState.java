package unnamed;

public class ViewModelWithState extends BaseMap
{
    /**
     * Final, so observers always hold the same ObservableValue instance.
     */
    public final ObservableValue state = new ObservableValue();
}
