/*
 * Runs one pooled SQL update inside its own transaction, choosing the statement by kind. Kinds 0
 * and 1 use CampaignDao's name or next-attempt statement and bind text, then rowId. Any other kind
 * uses ContactSource's statement, binds rowId, then text, and returns the count of changed rows.
 * Each branch acquires the statement, binds it, executes it between beginTransaction and
 * endTransaction, and releases it in finally.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class StatementTask implements Callable
{
    /**
     * 0 or 1 comes from the CampaignDao constructor's argument, while the ContactSource
     * constructor always sets 2.
     */
    public final int kind;
    public final Object owner;
    public final long rowId;
    public final String text;

    @Override
    public final Object call()
    {
        switch (this.kind)
        {
            case 0:
            {
                CampaignDao this$0 = (CampaignDao) owner;
                StatementPool acquireMethod = this$0.updateNameStatement;
                AppDatabase db = this$0.database;
                SqliteStatementWrapper acquiredStmt = acquireMethod.acquire();

                // Placeholder 1 gets the text and placeholder 2 the row id, an order that must
                // match the statement's SQL.
                acquiredStmt.bindString(1, this.text);
                acquiredStmt.bindLong(2, rowId);

                try
                {
                    // The nested finally blocks keep the order: endTransaction runs before
                    // release, and if an exception escapes before setTransactionSuccessful, the
                    // update is rolled back.
                    db.beginTransaction();
                    try
                    {
                        acquiredStmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                    }
                    finally
                    {
                        db.endTransaction();
                    }
                }
                finally
                {
                    acquireMethod.release(acquiredStmt);
                }
                return Unit.INSTANCE;
            }

            case 1:
            {
                CampaignDao campaignDao = (CampaignDao) owner;
                StatementPool acquireMethod = campaignDao.updateNextAttemptStatement;
                AppDatabase db = campaignDao.database;
                SqliteStatementWrapper acquiredStmt = acquireMethod.acquire();
                // Same binding order and transaction pattern as kind 0, but with the next-attempt
                // statement.
                acquiredStmt.bindString(1, this.text);
                acquiredStmt.bindLong(2, rowId);
                try
                {
                    db.beginTransaction();
                    try
                    {
                        acquiredStmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                    }
                    finally
                    {
                        db.endTransaction();
                    }
                }
                finally
                {
                    acquireMethod.release(acquiredStmt);
                }
                return Unit.INSTANCE;
            }

            default:
            {
                ContactSource contactSource = (ContactSource) owner;
                StatementPool acquireMethod = contactSource.updateNameStatement;
                AppDatabase db = contactSource.database;
                SqliteStatementWrapper acquiredStmt = acquireMethod.acquire();
                // The binding order is reversed here: placeholder 1 is the row id and placeholder
                // 2 the text.
                acquiredStmt.bindLong(1, rowId);
                acquiredStmt.bindString(2, this.text);
                Integer updated;
                try
                {
                    db.beginTransaction();
                    try
                    {
                        // The changed-row count is returned boxed, whereas kinds 0 and 1 return
                        // Unit.
                        updated = acquiredStmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                    }
                    finally
                    {
                        db.endTransaction();
                    }
                }
                finally
                {
                    acquireMethod.release(acquiredStmt);
                }
                return updated;
            }
        }
    }

    public StatementTask(CampaignDao wrappedDb, String name, long recipientId, int statementKind) {
		super();
		this.kind = statementKind;
		this.owner = wrappedDb;
		this.text = name;
		this.rowId = recipientId;
	}
	
	public StatementTask(ContactSource contactSource, long recipientId, String name) {
		super();
		this.kind = 2;
		this.owner = contactSource;
		this.rowId = recipientId;
		this.text = name;
	}
}
