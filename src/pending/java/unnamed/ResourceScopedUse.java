/*
 * Runs block with a statement that session.database prepares from key, closing the statement
 * whether block returns or throws. map builds a fresh instance bound to the given Dispatcher and
 * runs its body at once through o(er4.a); o first passes its argument to
 * PermissionUtils.throwOnFailure.
 */
package unnamed;

public final class ResourceScopedUse extends q94 implements Mapper {
    public final SqliteSession session;
    public final String key;
    public final Mapper block;

    public ResourceScopedUse(SqliteSession sqliteSession, String str, Mapper function2, Dispatcher c) {
        super(1, c);
        this.session = sqliteSession;
        this.key = str;
        this.block = function2;
    }

    public final Object map(Object obj) {
        return new ResourceScopedUse(session, key, block, (Dispatcher) obj).o(er4.a);
    }

    public final Object o(Object obj) {
        PermissionUtils.throwOnFailure(obj);
        SqliteStatement statement = session.database.prepare(key);
        Object result;
        try {
            result = block.map(statement);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // The caught throwable goes to closeFinally, so the close happens before it
                // propagates.
                CloseUtils.closeFinally(statement, e);
            }
        }
        CloseUtils.closeFinally(statement, null);
        return result;
    }
}
