package unnamed;

// Exposes the Binding that belongs to an object.
public interface BindingProvider
{
    public abstract Binding getBinding();
}
