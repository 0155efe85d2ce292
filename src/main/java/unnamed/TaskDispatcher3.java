package unnamed;

import androidx.lifecycle.Observer;

/**
 * Observer of the store-data source of the app details view model: each value reloads one part,
 * kind 0 the rating, 1 the store details, 2 the developer, any other the store permission items.
 */
public final class TaskDispatcher3 implements Observer
{
    public final byte           kind;
    public final AppDetailsState receiver;

    public TaskDispatcher3(AppDetailsState receiver, byte kind)
    {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final void onChanged(Object arg)
    {
        String packageName;
        AppDetailsState scanner = receiver;

        // Maps kind to the task code: 0 to 6, 1 to 3, 2 to 5, any other to 2. Kinds 0 to 2 expect
        // a String arg and the rest an Integer; a wrong type throws before anything is submitted.
        switch (kind)
        {
            case 0:
            {
                packageName = (String)arg;
                scanner.executor.submit(new LoadAppInfoTask(scanner, (byte)6));
            } return;

            case 1:
            {
                packageName = (String)arg;
                scanner.executor.submit(new LoadAppInfoTask(scanner, (byte)3));
            } return;

            case 2:
            {
                packageName = (String)arg;
                scanner.executor.submit(new LoadAppInfoTask(scanner, (byte)5));
            } return;

            default:
            {
                Integer userHandle = (Integer)arg;
                scanner.executor.submit(new LoadAppInfoTask(scanner, (byte)2));
            } return;
        }

    }
}
