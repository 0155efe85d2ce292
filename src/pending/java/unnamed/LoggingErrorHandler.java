/*
 * Reports every throwable through AppShellUtils.handleCoroutineException with the inherited
 * context, and always returns true.
 */
package unnamed;

public class LoggingErrorHandler extends BaseErrorHandler {
    public LoggingErrorHandler(FlowOperator transformer, boolean active) {
        super(transformer, active);
    }

    @Override
    public final boolean handle(Throwable th) {
        AppShellUtils.handleCoroutineException(this.context, th);
        return true;
    }
}
