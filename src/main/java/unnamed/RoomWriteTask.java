package unnamed;

import android.database.Cursor;

import com.talvalix.app.models.CampaignCheckpoint;
import com.talvalix.app.models.CampaignInFlightAttempt;
import com.talvalix.app.models.CampaignLog;
import com.talvalix.app.phase2.Phase2JobRecord;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * One Callable for several database jobs, chosen by kind. Kinds 0-2 write through AppDatabase2,
 * 3-5 through DatabaseHolder, and 6 through CampaignDeliveryController. Kind 7 reads one
 * Phase2JobRecord, and any other kind inserts one. Owner and payload must have the types each kind
 * casts to, or call fails with ClassCastException.
 */
public final class RoomWriteTask implements Callable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public RoomWriteTask(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        Phase2JobRecord phase2JobRecord;
        Long rowId;
        // Every write keeps the same order: c, then the DAO call, then p only after that call
        // returns, and k in finally. A throwing DAO skips p but still reaches k.
        switch (this.kind) {
            case 0: {
                AppDatabase2 appDatabase = (AppDatabase2) this.owner;
                yz1 roomDatabase = appDatabase.database;
                roomDatabase.c();
                try {
                    appDatabase.logDao.l((CampaignLog) this.payload);
                    roomDatabase.p();
                    // Kinds 0-6 return ui2.a, never data from the write.
                    return ui2.a;
                } finally {
                    roomDatabase.k();
                }
            }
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
            case 3: {
                DatabaseHolder databaseHolder = (DatabaseHolder) this.owner;
                yz1 roomDatabase = databaseHolder.database;
                roomDatabase.c();
                try {
                    // The payload here and in kind 6 is a raw List handed to m unchecked.
                    databaseHolder.jobDao.m((List) this.payload);
                    roomDatabase.p();
                    return ui2.a;
                } finally {
                    roomDatabase.k();
                }
            }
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
                // The controller's fields are cast, so its database must be a yz1 and jobs a
                // JobInsertAdapter.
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
            case 7: {
                ContactSource contactSource = (ContactSource) this.owner;
                yz1 roomDatabase = contactSource.database;
                // Kind 7 runs the prepared b02 query directly, without c, p or k around it.
                b02 query = (b02) this.payload;
                Cursor cursor = DbQueryUtil.R(roomDatabase, query);
                try {
                    // Indexes are resolved by column name before any row is read, so the query's
                    // column order does not matter.
                    int localJobKeyIndex = tn1.D(cursor, "localJobKey");
                    int campaignIdIndex = tn1.D(cursor, "campaignId");
                    int runGenerationIndex = tn1.D(cursor, "runGeneration");
                    int contactIdIndex = tn1.D(cursor, "contactId");
                    int partIndexIndex = tn1.D(cursor, "partIndex");
                    int installationIdIndex = tn1.D(cursor, "installationId");
                    int leaseIdempotencyKeyIndex = tn1.D(cursor, "leaseIdempotencyKey");
                    int ackIdempotencyKeyIndex = tn1.D(cursor, "ackIdempotencyKey");
                    int recipientRefIndex = tn1.D(cursor, "recipientRef");
                    int targetNameIndex = tn1.D(cursor, "targetName");
                    int templateTextIndex = tn1.D(cursor, "templateText");
                    int minDelaySecondsIndex = tn1.D(cursor, "minDelaySeconds");
                    int maxDelaySecondsIndex = tn1.D(cursor, "maxDelaySeconds");
                    int stateIndex = tn1.D(cursor, "state");
                    int serverJobIdIndex = tn1.D(cursor, "serverJobId");
                    int tenantIdIndex = tn1.D(cursor, "tenantId");
                    int accountIdIndex = tn1.D(cursor, "accountId");
                    int fencingTokenIndex = tn1.D(cursor, "fencingToken");
                    int resolvedTextIndex = tn1.D(cursor, "resolvedText");
                    int leasedAtEpochMsIndex = tn1.D(cursor, "leasedAtEpochMs");
                    int notBeforeEpochMsIndex = tn1.D(cursor, "notBeforeEpochMs");
                    int expiresAtEpochMsIndex = tn1.D(cursor, "expiresAtEpochMs");
                    int leaseElapsedAtReceiptMsIndex = tn1.D(cursor, "leaseElapsedAtReceiptMs");
                    int serverClockOffsetMsIndex = tn1.D(cursor, "serverClockOffsetMs");
                    int bootCountOrMarkerIndex = tn1.D(cursor, "bootCountOrMarker");
                    int lastErrorCodeIndex = tn1.D(cursor, "lastErrorCode");
                    int ackOutcomeIndex = tn1.D(cursor, "ackOutcome");
                    int ackFailureReasonIndex = tn1.D(cursor, "ackFailureReason");
                    int updatedAtMsIndex = tn1.D(cursor, "updatedAtMs");
                    // Only the first row is read; extra rows are ignored, and an empty result
                    // returns null.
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
                        // The two delay bounds are the only nullable numbers. Other numeric
                        // columns are read without a null check.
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
                        phase2JobRecord = new Phase2JobRecord(localJobKey, campaignId, runGeneration, contactId, partIndex, installationId, leaseIdempotencyKey, ackIdempotencyKey, recipientRef, targetName, templateText, minDelaySeconds, maxDelaySeconds, state, serverJobId, tenantId, accountId, fencingToken, resolvedText, leasedAtEpochMs, notBeforeEpochMs, expiresAtEpochMs, leaseElapsedAtReceiptMs, serverClockOffsetMs, bootCountOrMarker, lastErrorCode, ackOutcome, ackFailureReason, updatedAtMs);
                    } else {
                        phase2JobRecord = null;
                    }
                    return phase2JobRecord;
                } finally {
                    // The cursor is closed and the query's b runs even when reading throws.
                    cursor.close();
                    query.b();
                }
            }
            // Covers kind 8 and any unexpected kind, and unlike the other writes it returns n's
            // Long result.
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
