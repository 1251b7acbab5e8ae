/*
 * Runs one Room database operation chosen by kind, on an owner whose type depends on that kind.
 * Kinds 0–2 and 4–5 each pass one entity to a DAO, kinds 3 and 6 pass a List, and kind 7 reads one
 * row into a Phase2JobRecord. Any other kind stores a Phase2JobRecord and returns the Long from n.
 * Every write wraps its DAO call in c(), then p() after the call returns, then k() in a finally
 * block. Kind 7 instead closes its cursor and calls b() on the query. The writes in cases 0 to 6
 * return ui2.a.
 */
package unnamed;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.talvalix.app.models.CampaignCheckpoint;
import com.talvalix.app.models.CampaignInFlightAttempt;
import com.talvalix.app.models.CampaignLog;
import com.talvalix.app.phase2.Phase2JobRecord;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * As a Callable, the operation fixed at construction runs only when call is invoked, on whatever
 * thread the caller uses.
 */
public final class RoomWriteTask implements Callable {
    /**
     * Selects the branch in call. Values 0 to 7 have their own cases, and every other value falls
     * through to the default insert.
     */
    public final int kind;
    /**
     * Cast in call to AppDatabase2 for kinds 0–2, DatabaseHolder for 3–5,
     * CampaignDeliveryController for 6, and ContactSource for 7 and the default; a mismatched type
     * throws ClassCastException there.
     */
    public final Object owner;
    /**
     * The entity, List or b02 query handed to the chosen operation; its expected type also follows
     * kind.
     */
    public final Object payload;

    /**
     * Parameters arrive as owner, kind, payload, not in field order, so callers must pass kind
     * second.
     */
    public RoomWriteTask(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Nothing touches the database until call runs; an exception from a DAO or the query
     * propagates after its finally block runs.
     */
    @Override
    public final Object call() {
        Phase2JobRecord phase2JobRecord;
        Long rowId;
        switch (this.kind) {
            case 0: {
                AppDatabase2 appDatabase = (AppDatabase2) this.owner;
                yz1 roomDatabase = appDatabase.database;
                // c() runs before the DAO write, and p() runs only once the write returns, so p()
                // is skipped when l throws; k() runs in finally on both paths.
                roomDatabase.c();
                try {
                    appDatabase.logDao.l((CampaignLog) this.payload);
                    roomDatabase.p();
                    // Writes return the shared ui2.a rather than anything from the DAO.
                    return ui2.a;
                } finally {
                    roomDatabase.k();
                }
            }
            // Same c/p/k sequence as kind 0, writing a CampaignCheckpoint through checkpointDao.
            case 1: {
                AppDatabase2 appDatabase = (AppDatabase2) this.owner;
                yz1 roomDatabase = appDatabase.database;
                roomDatabase.c();
                try {
                    appDatabase.checkpointDao.l((CampaignCheckpoint) this.payload);
                    roomDatabase.p();
                    return ui2.a;
                } finally {
                    roomDatabase.k();
                }
            }
            // Same sequence, writing a CampaignInFlightAttempt through inFlightDao.
            case 2: {
                AppDatabase2 appDatabase = (AppDatabase2) this.owner;
                yz1 roomDatabase = appDatabase.database;
                roomDatabase.c();
                try {
                    appDatabase.inFlightDao.l((CampaignInFlightAttempt) this.payload);
                    roomDatabase.p();
                    return ui2.a;
                } finally {
                    roomDatabase.k();
                }
            }
            // The whole List goes to jobDao.m inside one c/p/k sequence, so an exception partway
            // through skips p() for the entire batch.
            case 3: {
                DatabaseHolder databaseHolder = (DatabaseHolder) this.owner;
                yz1 roomDatabase = databaseHolder.database;
                roomDatabase.c();
                try {
                    databaseHolder.jobDao.m((List) this.payload);
                    roomDatabase.p();
                    return ui2.a;
                } finally {
                    roomDatabase.k();
                }
            }
            // Kinds 4 and 5 repeat kinds 0 and 1 against DatabaseHolder's own logDao and
            // checkpointDao.
            case 4: {
                DatabaseHolder databaseHolder = (DatabaseHolder) this.owner;
                yz1 roomDatabase = databaseHolder.database;
                roomDatabase.c();
                try {
                    databaseHolder.logDao.l((CampaignLog) this.payload);
                    roomDatabase.p();
                    return ui2.a;
                } finally {
                    roomDatabase.k();
                }
            }
            case 5: {
                DatabaseHolder databaseHolder = (DatabaseHolder) this.owner;
                yz1 roomDatabase = databaseHolder.database;
                roomDatabase.c();
                try {
                    databaseHolder.checkpointDao.l((CampaignCheckpoint) this.payload);
                    roomDatabase.p();
                    return ui2.a;
                } finally {
                    roomDatabase.k();
                }
            }
            case 6: {
                CampaignDeliveryController campaignDeliveryController = (CampaignDeliveryController) this.owner;
                // database and jobs are cast here, so CampaignDeliveryController must hold a yz1
                // and a JobInsertAdapter in those fields.
                yz1 roomDatabase = (yz1) campaignDeliveryController.database;
                roomDatabase.c();
                try {
                    ((JobInsertAdapter) campaignDeliveryController.jobs).m((List) this.payload);
                    roomDatabase.p();
                    return ui2.a;
                } finally {
                    roomDatabase.k();
                }
            }
            // Read-only branch with no c/p/k sequence: the b02 query from payload is run through
            // DbQueryUtil.R, which yields a Cursor.
            case 7: {
                ContactSource contactSource = (ContactSource) this.owner;
                yz1 roomDatabase = contactSource.database;
                b02 query = (b02) this.payload;
                Cursor cursor = DbQueryUtil.R(roomDatabase, query);
                try {
                    // Column positions are looked up by name once, before any row is read;
                    // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks
                    // any of these 29 columns.
                    int localJobKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localJobKey");
                    int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
                    int runGenerationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "runGeneration");
                    int contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
                    int partIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partIndex");
                    int installationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "installationId");
                    int leaseIdempotencyKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leaseIdempotencyKey");
                    int ackIdempotencyKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ackIdempotencyKey");
                    int recipientRefIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recipientRef");
                    int targetNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetName");
                    int templateTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "templateText");
                    int minDelaySecondsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minDelaySeconds");
                    int maxDelaySecondsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxDelaySeconds");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int serverJobIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverJobId");
                    int tenantIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tenantId");
                    int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountId");
                    int fencingTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fencingToken");
                    int resolvedTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resolvedText");
                    int leasedAtEpochMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leasedAtEpochMs");
                    int notBeforeEpochMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notBeforeEpochMs");
                    int expiresAtEpochMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiresAtEpochMs");
                    int leaseElapsedAtReceiptMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leaseElapsedAtReceiptMs");
                    int serverClockOffsetMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverClockOffsetMs");
                    int bootCountOrMarkerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bootCountOrMarker");
                    int lastErrorCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastErrorCode");
                    int ackOutcomeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ackOutcome");
                    int ackFailureReasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ackFailureReason");
                    int updatedAtMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAtMs");
                    // Only the first row is read: an empty result returns null, and any further
                    // rows are ignored.
                    if (cursor.moveToFirst()) {
                        String localJobKey = cursor.getString(localJobKeyIndex);
                        long campaignId = cursor.getLong(campaignIdIndex);
                        long runGeneration = cursor.getLong(runGenerationIndex);
                        long contactId = cursor.getLong(contactIdIndex);
                        int partIndex = cursor.getInt(partIndexIndex);
                        String installationId = cursor.getString(installationIdIndex);
                        String leaseIdempotencyKey = cursor.getString(leaseIdempotencyKeyIndex);
                        String ackIdempotencyKey = cursor.getString(ackIdempotencyKeyIndex);
                        String recipientRef = cursor.getString(recipientRefIndex);
                        String targetName = cursor.getString(targetNameIndex);
                        String templateText = cursor.getString(templateTextIndex);
                        // Only the two delay columns are checked with isNull, so they alone can
                        // come back as null Integers; the other numeric columns are read directly
                        // with getLong or getInt.
                        Integer minDelaySeconds = cursor.isNull(minDelaySecondsIndex) ? null : Integer.valueOf(cursor.getInt(minDelaySecondsIndex));
                        Integer maxDelaySeconds = cursor.isNull(maxDelaySecondsIndex) ? null : Integer.valueOf(cursor.getInt(maxDelaySecondsIndex));
                        String state = cursor.getString(stateIndex);
                        String serverJobId = cursor.getString(serverJobIdIndex);
                        String tenantId = cursor.getString(tenantIdIndex);
                        String accountId = cursor.getString(accountIdIndex);
                        long fencingToken = cursor.getLong(fencingTokenIndex);
                        String resolvedText = cursor.getString(resolvedTextIndex);
                        long leasedAtEpochMs = cursor.getLong(leasedAtEpochMsIndex);
                        long notBeforeEpochMs = cursor.getLong(notBeforeEpochMsIndex);
                        long expiresAtEpochMs = cursor.getLong(expiresAtEpochMsIndex);
                        long leaseElapsedAtReceiptMs = cursor.getLong(leaseElapsedAtReceiptMsIndex);
                        long serverClockOffsetMs = cursor.getLong(serverClockOffsetMsIndex);
                        String bootCountOrMarker = cursor.getString(bootCountOrMarkerIndex);
                        String lastErrorCode = cursor.getString(lastErrorCodeIndex);
                        String ackOutcome = cursor.getString(ackOutcomeIndex);
                        String ackFailureReason = cursor.getString(ackFailureReasonIndex);
                        long updatedAtMs = cursor.getLong(updatedAtMsIndex);
                        // The constructor takes all 29 values by position in the column order
                        // above, so reordering either list puts values in the wrong fields.
                        phase2JobRecord = new Phase2JobRecord(localJobKey, campaignId, runGeneration, contactId, partIndex, installationId, leaseIdempotencyKey, ackIdempotencyKey, recipientRef, targetName, templateText, minDelaySeconds, maxDelaySeconds, state, serverJobId, tenantId, accountId, fencingToken, resolvedText, leasedAtEpochMs, notBeforeEpochMs, expiresAtEpochMs, leaseElapsedAtReceiptMs, serverClockOffsetMs, bootCountOrMarker, lastErrorCode, ackOutcome, ackFailureReason, updatedAtMs);
                    } else {
                        phase2JobRecord = null;
                    }
                    return phase2JobRecord;
                } finally {
                    // Closes the cursor and calls b() on the query on every path, including when a
                    // column lookup throws.
                    cursor.close();
                    query.b();
                }
            }
            // Kind 8 and any other unmatched value land here: the Phase2JobRecord payload is
            // stored through phase2Store.n inside c/p/k, and its Long is returned.
            default: {
                ContactSource contactSource = (ContactSource) this.owner;
                yz1 roomDatabase = contactSource.database;
                roomDatabase.c();
                try {
                    rowId = contactSource.phase2Store.n((Phase2JobRecord) this.payload);
                    roomDatabase.p();
                    return rowId;
                } finally {
                    roomDatabase.k();
                }
            }
        }
    }
}
