/*
 * Abstract handler: canHandle tests a Request, and handle returns Dispatchers for it.
 */
package unnamed;

public abstract class RequestHandler {
    public abstract boolean canHandle(Request request);

    public abstract Dispatcher[] handle(Request request);
}
