package unnamed;

public final class TaskDispatcher3 implements Delegate1
{
    public final byte           kind;
    public final AppActionExecutor receiver;

    public TaskDispatcher3(AppActionExecutor receiver, byte kind)
    {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final void invoke(Object arg)
    {
        String packageName;
        AppActionExecutor scanner = receiver;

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
