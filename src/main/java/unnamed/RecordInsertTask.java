/*
 * Inserts one row of name, campaign id and status through a shared statement, with the write
 * inside a database transaction. Parameters 1 to 3 are bound before the transaction starts.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RecordInsertTask implements Callable {
    public final ContactSource holder;
    public final String name;
    public final long campaignId;
    public final String status;

    public RecordInsertTask(ContactSource contactSource, String name, long campaignId, String status) {
        this.holder = contactSource;
        this.name = name;
        this.campaignId = campaignId;
        this.status = status;
    }

    @Override
    public final Object call() {
        ContactSource source = holder;
        hz0 sharedStatement = source.sharedStatement;
        yz1 database = source.database;
        xq0 statement = sharedStatement.a();
        statement.n(1, name);
        statement.p(2, campaignId);
        statement.n(3, status);
        try {
            database.c();
            try {
                statement.b();
                database.p();
                return ui2.a;
            } finally {
                database.k();
            }
        } finally {
            sharedStatement.f(statement);
        }
    }
}
