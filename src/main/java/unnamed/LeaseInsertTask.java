/*
 * A Callable that writes one row through the ContactSource's shared insert statement. It binds the
 * fixed status "LEASED" to placeholder 1 and the thirteen constructor values, in order, to
 * placeholders 2 to 14. call acquires the statement, binds, runs it inside a database transaction,
 * releases the statement and returns the unit result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class LeaseInsertTask implements Callable {
  public final String STATUS;

  public LeaseInsertTask(
      final ContactSource database,
      final String phone,
      final String name,
      final String token,
      final long rawTimestamp,
      final String state,
      final long savedTimestamp,
      final long notifiedTimestamp,
      final long createdAt,
      final long updatedAt,
      final long expiresAt,
      final String reason,
      final long version,
      final String source) {

    this.database = database;
    // The status is always "LEASED", whatever the caller passes in state.
    this.STATUS = "LEASED";
    this.phone = phone;
    this.name = name;
    this.token = token;
    this.rawTimestamp = rawTimestamp;
    this.state = state;
    this.savedTimestamp = savedTimestamp;
    this.notifiedTimestamp = notifiedTimestamp;
    this.createdAt = createdAt;
    this.updatedAt = updatedAt;
    this.expiresAt = expiresAt;
    this.reason = reason;
    this.version = version;
    this.source = source;
    }

  @Override // java.util.concurrent.Callable
  public final Object call() {
    final ContactSource contactSource = this.database;
    final SharedStatement sharedStatement = contactSource.insertStatement;
    final LocalDatabase roomDatabase = contactSource.database;
    final SqliteStatementWrapper statement = sharedStatement.acquire();
    // These positions are the only link between fields and the statement's placeholders, so
    // reordering fields here changes which column gets which value.
    statement.bindString(1, this.STATUS);
    statement.bindString(2, this.phone);
    statement.bindString(3, this.name);
    statement.bindString(4, this.token);
    statement.bindLong(5, this.rawTimestamp);
    statement.bindString(6, this.state);
    statement.bindLong(7, this.savedTimestamp);
    statement.bindLong(8, this.notifiedTimestamp);
    statement.bindLong(9, this.createdAt);
    statement.bindLong(10, this.updatedAt);
    statement.bindLong(11, this.expiresAt);
    statement.bindString(12, this.reason);
    statement.bindLong(13, this.version);
    statement.bindString(14, this.source);

    try {
      roomDatabase.beginTransaction();

      try {
          // setTransactionSuccessful runs only after the update returns. If the update throws,
          // endTransaction closes the transaction without marking it successful.
          statement.executeUpdateDeleteCount();
          roomDatabase.setTransactionSuccessful();
      } finally {
        roomDatabase.endTransaction();
      }
    } finally {
      // The outer finally hands the statement back even when beginTransaction or the update fails.
      sharedStatement.release(statement);
    }

    return UnitResult.INSTANCE;
  }

  public final ContactSource database;
  public final String name;
  public final String phone;
  public final long rawTimestamp;
  public final long notifiedTimestamp;
  public final String token;
  public final long savedTimestamp;
  public final long createdAt;
  public final long updatedAt;
  public final long expiresAt;
  public final long version;
  public final String source;
  public final String reason;
  public final String state;
}
