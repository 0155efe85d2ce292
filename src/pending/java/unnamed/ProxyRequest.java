/*
 * Passes its pl1 argument to the nl1 constructor and answers a() and clone() from inherited
 * members.
 */
package unnamed;

public final class ProxyRequest extends nl1 implements li2 {
    public ProxyRequest(pl1 defaultInstance) {
        super(defaultInstance);
    }
    @Override
    public final pl1 a() {
        return a;
    }
    @Override
    public final Object clone() {
        return d_2();
    }
}
