/*
 * Interface of ten operations over message objects and Requests, including ones that take a
 * MutableState, a byte range with a SearchResultHandler, or a Reader2 with an m71.
 */
package unnamed;

public interface as3 {
    int a(Request message);

    void b(Object message, Object other);

    void c(Object message, MutableState writer);

    void d(Object message);

    int e(Request message);

    boolean f(Object message);

    void g(Object message, byte[] data, int position, int limit, SearchResultHandler buffer);

    boolean h(Request message, Request other);

    void i(Object message, Reader2 reader, m71 extensionRegistry);

    Object j();
}
