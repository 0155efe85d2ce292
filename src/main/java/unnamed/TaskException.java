/*
 * Checked exception with a message and an optional wrapped Exception, which getCause returns; it
 * is null after the one-argument constructor.
 */
package unnamed;

public class TaskException extends Exception
{
    public Exception  cause;

    public TaskException(String message, Exception cause)
    {
        super(message);
        this.cause = cause;
    }

    @Override
    public final Throwable getCause()
    {
        return cause;
    }

    public TaskException(String message)
    {
        super(message);
    }
}
