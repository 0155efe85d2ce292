package unnamed;

import java.io.IOException;
import java.util.Locale;

public final class SqliteStatementFactory implements DatabaseConnection {
    public final NativeDatabase connection;

    public SqliteStatementFactory(NativeDatabase delegateConnection) {
        this.connection = delegateConnection;
    }

    @Override
    public final SqliteStatement prepare(String sql) {
        NativeDatabase db = this.connection;
        if (db.isOpen()) {
            // Trimming and upper-casing make keyword matching case-insensitive; each statement
            // still receives the original sql, not this copy.
            String upperSql = StringUtils2.trim(sql).toString().toUpperCase(Locale.ROOT);
            int pos = 0;
            // The scan stops two characters before the end, so checking pos + 1 stays in range.
            // SQL shorter than two characters, or with no keyword starting before its last two
            // characters, leaves start at -1.
            int limit = upperSql.length() - 2;
            int start = -1;
            // skip leading whitespace and comments to find the first keyword
            if (limit >= 0) {
                scan:
                while (true) {
                    if (pos < limit) {
                        char ch = upperSql.charAt(pos);
                        if (Comparisons.compare(ch, 32) <= 0) {
                            pos++;
                        } else if (ch == '-' && upperSql.charAt(pos + 1) == '-') {
                            // A line comment jumps to its newline, which the next pass skips as
                            // whitespace; without a newline the scan ends with no keyword found.
                            pos = StringUtils2.indexOf(upperSql, '\n', pos + 2, 4);
                            if (pos < 0) {
                                break;
                            }
                        } else if (ch != '/' || upperSql.charAt(pos + 1) != '*') {
                            start = pos;
                            break;
                        } else {
                            int next = pos + 1;
                            int after;
                            do {
                                next = StringUtils2.indexOf(upperSql, '*', next + 1, 4);
                                if (next < 0) {
                                    break scan;
                                }
                                after = next + 1;
                            } while (after < limit && upperSql.charAt(after) != '/');
                            pos = next + 2;
                        }
                    } else {
                        break;
                    }
                }
            }
            String prefix = start < 0 || start > upperSql.length() ? null : upperSql.substring(start, Math.min(start + 3, upperSql.length()));
            if (prefix == null) {
                return new OtherStatement(db, sql);
            }
            TransactionKind kind = null;
            // Each case matches the prefix's hash, then confirms the text with equals, since
            // different strings can share a hash. The first case picks EXCLUSIVE if that word
            // appears anywhere in the SQL, else IMMEDIATE, else deferred.
            switch (prefix.hashCode()) {
                case 65636:
                    if (prefix.equals("")) {
                        if (StringUtils2.contains(upperSql, "EXCLUSIVE", false)) {
                            kind = TransactionKind.BEGIN_EXCLUSIVE;
                            break;
                        } else {
                            if (StringUtils2.contains(upperSql, "IMMEDIATE", false)) {
                                kind = TransactionKind.BEGIN_IMMEDIATE;
                                break;
                            } else {
                                kind = TransactionKind.BEGIN_DEFERRED;
                                break;
                            }
                        }
                    }
                    break;
                case 66913:
                    if (prefix.equals("")) {
                        kind = TransactionKind.END;
                        break;
                    }
                    break;
                case 68795:
                    if (prefix.equals("END")) {
                        kind = TransactionKind.END;
                        break;
                    }
                    break;
                case 81327:
                    if (prefix.equals("")) {
                        String rollbackOptAction = "";
                        if (!StringUtils2.contains(upperSql, rollbackOptAction, false)) {
                            kind = TransactionKind.ROLLBACK;
                            break;
                        }
                    }
                    break;
            }
            if (kind != null) {
                return new OtherStatement(db, sql, kind);
            }
            JobKey pragmaOptAction = null;
            if (prefix.equals("")) {
                String lowerSql = upperSql.toLowerCase(Locale.ROOT);
                // This is the text after journal_mode in the lower-cased SQL. If it contains "=",
                // the statement is an assignment, and JobKey.INSTANCE serves only as a non-null
                // flag.
                String afterMode = StringUtils2.substringAfter(lowerSql, "journal_mode", "");
                if (StringUtils2.contains(afterMode, "=", false)) {
                    pragmaOptAction = JobKey.INSTANCE;
                }
            }
            if (pragmaOptAction != null) {
                return new OtherStatement(db, sql, new QueryStatement(db, sql));
            }
            switch (prefix.hashCode()) {
                case 79487:
                    if (prefix.equals("")) {
                        return new QueryStatement(db, sql);
                    }
                    break;
                case 81978:
                    if (prefix.equals("")) {
                        return new QueryStatement(db, sql);
                    }
                    break;
                case 85954:
                    if (prefix.equals("")) {
                        return new QueryStatement(db, sql);
                    }
                    break;
            }
            return new OtherStatement(db, sql);
        } else {
            // If raise returns, throw null still ends the method with a NullPointerException, so
            // prepare never returns a statement for a closed connection.
            ViewTypeKey.raise(21, "connection is closed");
            throw null;
        }
    }

    @Override
    public final void close() throws IOException {
        this.connection.close();
    }

    @Override
    public final boolean inTransaction() {
        return this.connection.inTransaction();
    }
}
