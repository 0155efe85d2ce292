package unnamed;

/**
 * Adds nothing to BackCallbackRegistry; it only passes the owner to the parent constructor.
 */
public final class ScopeWrapper extends BackCallbackRegistry {
    public ScopeWrapper(ScopeOwner scopeOwner) {
        super(scopeOwner);
    }
}
