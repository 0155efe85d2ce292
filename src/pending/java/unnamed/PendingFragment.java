package unnamed;

public final class PendingFragment {
    public boolean deferred;
    public LifecycleState maxState;
    public LifecycleState currentState;
    public int enterAnim;
    public int exitAnim;
    public int popExitAnim;
    public int popEnterAnim;
    public int index;
    public BaseFragment fragment;

    public PendingFragment(int index, BaseFragment fragment, int flag) {
        this.index = index;
        this.fragment = fragment;
        this.deferred = true;
        this.maxState = LifecycleState.RESUMED;
        this.currentState = LifecycleState.RESUMED;
    }

    public PendingFragment(int index, BaseFragment fragment) {
        this.index = index;
        this.fragment = fragment;
        this.deferred = false;
        this.maxState = LifecycleState.RESUMED;
        this.currentState = LifecycleState.RESUMED;
    }

    public PendingFragment() {
    }
}
