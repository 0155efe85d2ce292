/*
 * Ignores the element, passes er4.a to the completion's f method and returns that same value.
 */
package unnamed;

public final class UnitCompletionHandler implements Mapper {
    public final b50 completion;

    public UnitCompletionHandler(b50 completion) {
        this.completion = completion;
    }

    @Override
    public final Object map(Object element) {
        b50 completion = this.completion;
        er4 unit = er4.a;
        completion.f(unit);
        return unit;
    }
}
