/*
 * Callable that writes one contact to the local database inside a transaction, using the insert
 * adapter when kind is 0 and the update adapter for any other kind. Each branch marks the
 * transaction successful only after the write returns, and endTransaction runs in finally. So a
 * write that throws leaves the transaction unmarked, and the exception leaves call. On success
 * call returns Unit.INSTANCE.
 */
package unnamed;

import com.talvalix.app.models.Contact;

import java.util.concurrent.Callable;

public final class ContactWriteTask implements Callable {
    /**
     * 0 selects insert; any other value selects update.
     */
    public final int kind;
    public final AppDatabase2 dao;
    public final Contact contact;

    public ContactWriteTask(AppDatabase2 appDatabase2, Contact contact, int i) {
        this.kind = i;
        this.dao = appDatabase2;
        this.contact = contact;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                {
                    AppDatabase2 dao = this.dao;
                    LocalDatabase database = dao.database;
                    database.beginTransaction();
                    try {
                        dao.insertAdapter.write(this.contact);
                        // Reached only if the write did not throw.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    AppDatabase2 dao = this.dao;
                    LocalDatabase database = dao.database;
                    database.beginTransaction();
                    try {
                        dao.updateAdapter.write(this.contact);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
