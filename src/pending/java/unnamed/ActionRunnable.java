package unnamed;

public final class ActionRunnable implements Runnable {
    public final byte action;
    public final AppFragment target;

    public ActionRunnable(AppFragment target, byte action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Action 0 refreshes the fragment. Any other value only clears its busy state.
        switch(action) {
            case 0:
               target.update();
               break;
            default:
                target.setBusy(false);
                break;
        }
    }
}
