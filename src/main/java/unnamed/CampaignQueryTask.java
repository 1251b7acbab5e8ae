/*
 * Runs one prepared SQL query against the data source's database and turns the cursor rows into
 * model objects, with queryType choosing both the row mapping and when the query is released.
 * Lists come back for delivery parts (types 0 to 2), logs (6 and 9), runs (8) and contacts (any
 * other type); a single object or null comes back for runs (3 and 4), checkpoints (5) and
 * campaigns (7). Every path closes its cursor in a finally block. Types 1, 7, 8 and 9 leave the
 * query unreleased when call returns and release it from finalize; the other types release it at
 * the end of call.
 */
package unnamed;

import android.database.Cursor;

import com.talvalix.app.models.Campaign;
import com.talvalix.app.models.CampaignCheckpoint;
import com.talvalix.app.models.CampaignDeliveryPart;
import com.talvalix.app.models.CampaignLog;
import com.talvalix.app.models.CampaignRun;
import com.talvalix.app.models.Contact;

public final class CampaignQueryTask implements java.util.concurrent.Callable {
    /**
     * Selects the branch in both call and finalize; any value outside 0 to 9 falls to the Contact
     * mapping in call and to super.finalize in finalize.
     */
    public final int queryType;
    /**
     * Supplies the database handle that every branch passes to DbQueryUtil.query.
     */
    public final DatabaseHolder dataSource;
    /**
     * The prepared statement behind every branch; it is released either in call's finally block
     * or, for types 1, 7, 8 and 9, in finalize.
     */
    public final SqlQuery query;

    /**
     * Stores the three inputs without checks; queryType never changes afterwards, so one task
     * always maps rows the same way and releases its query at the same point.
     */
    public CampaignQueryTask(DatabaseHolder database, SqlQuery sqlQuery, int type) {
        this.queryType = type;
        this.dataSource = database;
        this.query = sqlQuery;
    }

    /**
     * Used by type 9: maps every row to a CampaignLog with the same columns as type 6, but leaves
     * the query unreleased so that finalize releases it later. An empty result gives an empty
     * list, not null.
     */
    private final Object loadLogs() {
        // The cursor returned here belongs to this method alone and is closed in the finally block
        // below.
        Cursor cursor = DbQueryUtil.query(dataSource.database, query);
        try {
            // Column positions are looked up once by name before the loop, so each per-row read
            // below is a plain index access and the SELECT may list its columns in any order.
            int idIndex = CursorColumns.getColumnIndex(cursor, "id");
            int contactIdIndex = CursorColumns.getColumnIndex(cursor, "contactId");
            int campaignIdIndex = CursorColumns.getColumnIndex(cursor, "campaignId");
            int timestampIndex = CursorColumns.getColumnIndex(cursor, "timestamp");
            int statusIndex = CursorColumns.getColumnIndex(cursor, "status");
            int runIdIndex = CursorColumns.getColumnIndex(cursor, "runId");

            // Presizing to getCount() keeps the list from growing while rows are appended; with
            // zero rows the loop body never runs and the empty list is returned.
            java.util.ArrayList list = new java.util.ArrayList(cursor.getCount());
            // moveToNext starts from before the first row, so the first call lands on row 0 and
            // the loop stops once it moves past the last row.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                long contactId = cursor.getLong(contactIdIndex);
                long campaignId = cursor.getLong(campaignIdIndex);
                long timestamp = cursor.getLong(timestampIndex);
                String status = cursor.getString(statusIndex);
                long runId = cursor.getLong(runIdIndex);
                list.add(new CampaignLog(id, contactId, campaignId, timestamp, status, runId));
            }
            return list;
        } finally {
            // Closing in finally frees the cursor even if a column read or the CampaignLog
            // constructor throws.
            cursor.close();
        }
    }

    /**
     * Returns a java.util.ArrayList, a single model object or null depending on queryType, so a
     * caller must know which type it built the task with before casting the result. Each call
     * opens a fresh cursor, and nothing is cached between calls.
     */
    @Override
    public final Object call() {
        switch (queryType) {
            // Type 0 maps every row to a CampaignDeliveryPart and releases the query afterwards;
            // types 1 and 2 use the same mapping and differ only in whether the release happens in
            // call.
            case 0: {
                // The cursor is opened before the try block, so if DbQueryUtil.query itself
                // throws, neither the close nor the release in this branch's finally block runs.
                Cursor cursor = DbQueryUtil.query(dataSource.database, query);
                try {
                    // Nineteen columns are resolved here, and the CampaignDeliveryPart constructor
                    // below takes their values positionally in this same order, so a column added
                    // here must be added in the same position there.
                    int campaignIdIndex = CursorColumns.getColumnIndex(cursor, "campaignId");
                    int runIdIndex = CursorColumns.getColumnIndex(cursor, "runId");
                    int recipientIdIndex = CursorColumns.getColumnIndex(cursor, "recipientId");
                    int partKeyIndex = CursorColumns.getColumnIndex(cursor, "partKey");
                    int destinationIndex = CursorColumns.getColumnIndex(cursor, "destination");
                    int recipientNameIndex = CursorColumns.getColumnIndex(cursor, "recipientName");
                    int campaignTypeIndex = CursorColumns.getColumnIndex(cursor, "campaignType");
                    int appPackageIndex = CursorColumns.getColumnIndex(cursor, "appPackage");
                    int kindIndex = CursorColumns.getColumnIndex(cursor, "kind");
                    int displayNameIndex = CursorColumns.getColumnIndex(cursor, "displayName");
                    int messageTextIndex = CursorColumns.getColumnIndex(cursor, "messageText");
                    int mediaPathIndex = CursorColumns.getColumnIndex(cursor, "mediaPath");
                    int mimeTypeIndex = CursorColumns.getColumnIndex(cursor, "mimeType");
                    int fileSizeBytesIndex = CursorColumns.getColumnIndex(cursor, "fileSizeBytes");
                    int orderIndexIndex = CursorColumns.getColumnIndex(cursor, "orderIndex");
                    int statusIndex = CursorColumns.getColumnIndex(cursor, "status");
                    int attemptCountIndex = CursorColumns.getColumnIndex(cursor, "attemptCount");
                    int lastAttemptAtIndex = CursorColumns.getColumnIndex(cursor, "lastAttemptAt");
                    int updatedAtIndex = CursorColumns.getColumnIndex(cursor, "updatedAt");

                    // With no matching rows this branch returns an empty list, never null.
                    java.util.ArrayList list = new java.util.ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long campaignId = cursor.getLong(campaignIdIndex);
                        long runId = cursor.getLong(runIdIndex);
                        long recipientId = cursor.getLong(recipientIdIndex);
                        String partKey = cursor.getString(partKeyIndex);
                        String destination = cursor.getString(destinationIndex);
                        String recipientName = cursor.getString(recipientNameIndex);
                        String campaignType = cursor.getString(campaignTypeIndex);
                        String appPackage = cursor.getString(appPackageIndex);
                        String kind = cursor.getString(kindIndex);
                        String displayName = cursor.getString(displayNameIndex);
                        String messageText = cursor.getString(messageTextIndex);
                        String mediaPath = cursor.getString(mediaPathIndex);
                        String mimeType = cursor.getString(mimeTypeIndex);
                        // fileSizeBytes is read as a long, so sizes above Integer.MAX_VALUE
                        // (2147483647 bytes) keep their value, while orderIndex and attemptCount
                        // are read as int.
                        long fileSizeBytes = cursor.getLong(fileSizeBytesIndex);
                        int orderIndex = cursor.getInt(orderIndexIndex);
                        String status = cursor.getString(statusIndex);
                        int attemptCount = cursor.getInt(attemptCountIndex);
                        long lastAttemptAt = cursor.getLong(lastAttemptAtIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);

                        list.add(new CampaignDeliveryPart(
                                campaignId, runId, recipientId, partKey, destination,
                                recipientName, campaignType, appPackage, kind, displayName,
                                messageText, mediaPath, mimeType, fileSizeBytes, orderIndex,
                                status, attemptCount, lastAttemptAt, updatedAt));
                    }
                    return list;
                } finally {
                    // The cursor is closed first and the query released second, and both steps run
                    // whether the mapping returns normally or throws.
                    cursor.close();
                    query.release();
                }
            }
            // Type 1 repeats type 0's mapping but does not release the query here; finalize does
            // that, so the task can be called again with the same query.
            case 1: {
                Cursor cursor = DbQueryUtil.query(dataSource.database, query);
                try {
                    int campaignIdIndex = CursorColumns.getColumnIndex(cursor, "campaignId");
                    int runIdIndex = CursorColumns.getColumnIndex(cursor, "runId");
                    int recipientIdIndex = CursorColumns.getColumnIndex(cursor, "recipientId");
                    int partKeyIndex = CursorColumns.getColumnIndex(cursor, "partKey");
                    int destinationIndex = CursorColumns.getColumnIndex(cursor, "destination");
                    int recipientNameIndex = CursorColumns.getColumnIndex(cursor, "recipientName");
                    int campaignTypeIndex = CursorColumns.getColumnIndex(cursor, "campaignType");
                    int appPackageIndex = CursorColumns.getColumnIndex(cursor, "appPackage");
                    int kindIndex = CursorColumns.getColumnIndex(cursor, "kind");
                    int displayNameIndex = CursorColumns.getColumnIndex(cursor, "displayName");
                    int messageTextIndex = CursorColumns.getColumnIndex(cursor, "messageText");
                    int mediaPathIndex = CursorColumns.getColumnIndex(cursor, "mediaPath");
                    int mimeTypeIndex = CursorColumns.getColumnIndex(cursor, "mimeType");
                    int fileSizeBytesIndex = CursorColumns.getColumnIndex(cursor, "fileSizeBytes");
                    int orderIndexIndex = CursorColumns.getColumnIndex(cursor, "orderIndex");
                    int statusIndex = CursorColumns.getColumnIndex(cursor, "status");
                    int attemptCountIndex = CursorColumns.getColumnIndex(cursor, "attemptCount");
                    int lastAttemptAtIndex = CursorColumns.getColumnIndex(cursor, "lastAttemptAt");
                    int updatedAtIndex = CursorColumns.getColumnIndex(cursor, "updatedAt");

                    java.util.ArrayList list = new java.util.ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long campaignId = cursor.getLong(campaignIdIndex);
                        long runId = cursor.getLong(runIdIndex);
                        long recipientId = cursor.getLong(recipientIdIndex);
                        String partKey = cursor.getString(partKeyIndex);
                        String destination = cursor.getString(destinationIndex);
                        String recipientName = cursor.getString(recipientNameIndex);
                        String campaignType = cursor.getString(campaignTypeIndex);
                        String appPackage = cursor.getString(appPackageIndex);
                        String kind = cursor.getString(kindIndex);
                        String displayName = cursor.getString(displayNameIndex);
                        String messageText = cursor.getString(messageTextIndex);
                        String mediaPath = cursor.getString(mediaPathIndex);
                        String mimeType = cursor.getString(mimeTypeIndex);
                        long fileSizeBytes = cursor.getLong(fileSizeBytesIndex);
                        int orderIndex = cursor.getInt(orderIndexIndex);
                        String status = cursor.getString(statusIndex);
                        int attemptCount = cursor.getInt(attemptCountIndex);
                        long lastAttemptAt = cursor.getLong(lastAttemptAtIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);

                        list.add(new CampaignDeliveryPart(
                                campaignId, runId, recipientId, partKey, destination,
                                recipientName, campaignType, appPackage, kind, displayName,
                                messageText, mediaPath, mimeType, fileSizeBytes, orderIndex,
                                status, attemptCount, lastAttemptAt, updatedAt));
                    }
                    return list;
                } finally {
                    // Only the cursor is closed for type 1; its query release happens in finalize.
                    cursor.close();
                }
            }
            // Type 2 matches type 0, including the query release in its finally block.
            case 2: {
                Cursor cursor = DbQueryUtil.query(dataSource.database, query);
                try {
                    int campaignIdIndex = CursorColumns.getColumnIndex(cursor, "campaignId");
                    int runIdIndex = CursorColumns.getColumnIndex(cursor, "runId");
                    int recipientIdIndex = CursorColumns.getColumnIndex(cursor, "recipientId");
                    int partKeyIndex = CursorColumns.getColumnIndex(cursor, "partKey");
                    int destinationIndex = CursorColumns.getColumnIndex(cursor, "destination");
                    int recipientNameIndex = CursorColumns.getColumnIndex(cursor, "recipientName");
                    int campaignTypeIndex = CursorColumns.getColumnIndex(cursor, "campaignType");
                    int appPackageIndex = CursorColumns.getColumnIndex(cursor, "appPackage");
                    int kindIndex = CursorColumns.getColumnIndex(cursor, "kind");
                    int displayNameIndex = CursorColumns.getColumnIndex(cursor, "displayName");
                    int messageTextIndex = CursorColumns.getColumnIndex(cursor, "messageText");
                    int mediaPathIndex = CursorColumns.getColumnIndex(cursor, "mediaPath");
                    int mimeTypeIndex = CursorColumns.getColumnIndex(cursor, "mimeType");
                    int fileSizeBytesIndex = CursorColumns.getColumnIndex(cursor, "fileSizeBytes");
                    int orderIndexIndex = CursorColumns.getColumnIndex(cursor, "orderIndex");
                    int statusIndex = CursorColumns.getColumnIndex(cursor, "status");
                    int attemptCountIndex = CursorColumns.getColumnIndex(cursor, "attemptCount");
                    int lastAttemptAtIndex = CursorColumns.getColumnIndex(cursor, "lastAttemptAt");
                    int updatedAtIndex = CursorColumns.getColumnIndex(cursor, "updatedAt");

                    java.util.ArrayList list = new java.util.ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long campaignId = cursor.getLong(campaignIdIndex);
                        long runId = cursor.getLong(runIdIndex);
                        long recipientId = cursor.getLong(recipientIdIndex);
                        String partKey = cursor.getString(partKeyIndex);
                        String destination = cursor.getString(destinationIndex);
                        String recipientName = cursor.getString(recipientNameIndex);
                        String campaignType = cursor.getString(campaignTypeIndex);
                        String appPackage = cursor.getString(appPackageIndex);
                        String kind = cursor.getString(kindIndex);
                        String displayName = cursor.getString(displayNameIndex);
                        String messageText = cursor.getString(messageTextIndex);
                        String mediaPath = cursor.getString(mediaPathIndex);
                        String mimeType = cursor.getString(mimeTypeIndex);
                        long fileSizeBytes = cursor.getLong(fileSizeBytesIndex);
                        int orderIndex = cursor.getInt(orderIndexIndex);
                        String status = cursor.getString(statusIndex);
                        int attemptCount = cursor.getInt(attemptCountIndex);
                        long lastAttemptAt = cursor.getLong(lastAttemptAtIndex);
                        long updatedAt = cursor.getLong(updatedAtIndex);

                        list.add(new CampaignDeliveryPart(
                                campaignId, runId, recipientId, partKey, destination,
                                recipientName, campaignType, appPackage, kind, displayName,
                                messageText, mediaPath, mimeType, fileSizeBytes, orderIndex,
                                status, attemptCount, lastAttemptAt, updatedAt));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Type 3 reads at most one CampaignRun: only the first row is mapped, any further rows
            // are ignored, and an empty result gives null rather than an empty list.
            case 3: {
                Cursor cursor = DbQueryUtil.query(dataSource.database, query);
                try {
                    int runIdIndex = CursorColumns.getColumnIndex(cursor, "runId");
                    int campaignIdIndex = CursorColumns.getColumnIndex(cursor, "campaignId");
                    int startedAtIndex = CursorColumns.getColumnIndex(cursor, "startedAt");
                    int totalTargetIndex = CursorColumns.getColumnIndex(cursor, "totalTarget");
                    int statusIndex = CursorColumns.getColumnIndex(cursor, "status");
                    
                    // moveToFirst returns false only when the cursor has no rows, and that is the
                    // only way this branch returns null.
                    if (cursor.moveToFirst()) {
                        return new CampaignRun(
                                cursor.getLong(runIdIndex),
                                cursor.getLong(campaignIdIndex),
                                cursor.getLong(startedAtIndex),
                                cursor.getInt(totalTargetIndex),
                                cursor.getString(statusIndex));
                    } else {
                        return null;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Type 4 has the same single-row CampaignRun mapping and the same query release as
            // type 3.
            case 4: {
                Cursor cursor = DbQueryUtil.query(dataSource.database, query);
                try {
                    int runIdIndex = CursorColumns.getColumnIndex(cursor, "runId");
                    int campaignIdIndex = CursorColumns.getColumnIndex(cursor, "campaignId");
                    int startedAtIndex = CursorColumns.getColumnIndex(cursor, "startedAt");
                    int totalTargetIndex = CursorColumns.getColumnIndex(cursor, "totalTarget");
                    int statusIndex = CursorColumns.getColumnIndex(cursor, "status");
                    
                    if (cursor.moveToFirst()) {
                        return new CampaignRun(
                                cursor.getLong(runIdIndex),
                                cursor.getLong(campaignIdIndex),
                                cursor.getLong(startedAtIndex),
                                cursor.getInt(totalTargetIndex),
                                cursor.getString(statusIndex));
                    } else {
                        return null;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Type 5 reads the first row as a CampaignCheckpoint, or returns null when no row
            // matched; totalTarget and the three counts are read as int, while the two ids and
            // updatedAt are read as long.
            case 5: {
                Cursor cursor = DbQueryUtil.query(dataSource.database, query);
                try {
                    int campaignIdIndex = CursorColumns.getColumnIndex(cursor, "campaignId");
                    int runIdIndex = CursorColumns.getColumnIndex(cursor, "runId");
                    int totalTargetIndex = CursorColumns.getColumnIndex(cursor, "totalTarget");
                    int sentCountIndex = CursorColumns.getColumnIndex(cursor, "sentCount");
                    int failedCountIndex = CursorColumns.getColumnIndex(cursor, "failedCount");
                    int uncertainCountIndex = CursorColumns.getColumnIndex(cursor, "uncertainCount");
                    int updatedAtIndex = CursorColumns.getColumnIndex(cursor, "updatedAt");
                    
                    // Only the first row is used; if several rows match, the rest are skipped.
                    if (cursor.moveToFirst()) {
                        return new CampaignCheckpoint(
                                cursor.getLong(campaignIdIndex),
                                cursor.getLong(runIdIndex),
                                cursor.getInt(totalTargetIndex),
                                cursor.getInt(sentCountIndex),
                                cursor.getInt(failedCountIndex),
                                cursor.getInt(uncertainCountIndex),
                                cursor.getLong(updatedAtIndex));
                    } else {
                        return null;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Type 6 builds the same CampaignLog list as loadLogs but releases the query
            // afterwards, which is the only difference from type 9.
            case 6: {
                Cursor cursor = DbQueryUtil.query(dataSource.database, query);
                try {
                    int idIndex = CursorColumns.getColumnIndex(cursor, "id");
                    int contactIdIndex = CursorColumns.getColumnIndex(cursor, "contactId");
                    int campaignIdIndex = CursorColumns.getColumnIndex(cursor, "campaignId");
                    int timestampIndex = CursorColumns.getColumnIndex(cursor, "timestamp");
                    int statusIndex = CursorColumns.getColumnIndex(cursor, "status");
                    int runIdIndex = CursorColumns.getColumnIndex(cursor, "runId");
                    
                    java.util.ArrayList list = new java.util.ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new CampaignLog(
                                cursor.getLong(idIndex),
                                cursor.getLong(contactIdIndex),
                                cursor.getLong(campaignIdIndex),
                                cursor.getLong(timestampIndex),
                                cursor.getString(statusIndex),
                                cursor.getLong(runIdIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            // Type 7 reads one Campaign from the first row, or returns null if there is none; it
            // leaves the query unreleased for finalize.
            case 7: {
                Cursor cursor = DbQueryUtil.query(dataSource.database, query);
                try {
                    // Twenty-five columns are resolved here, and the Campaign constructor below
                    // takes their values positionally in this same order.
                    int idIndex = CursorColumns.getColumnIndex(cursor, "id");
                    int titleIndex = CursorColumns.getColumnIndex(cursor, "title");
                    int messageTextIndex = CursorColumns.getColumnIndex(cursor, "messageText");
                    int batchSizeIndex = CursorColumns.getColumnIndex(cursor, "batchSize");
                    int minDelaySecondsIndex = CursorColumns.getColumnIndex(cursor, "minDelaySeconds");
                    int maxDelaySecondsIndex = CursorColumns.getColumnIndex(cursor, "maxDelaySeconds");
                    int batchDelayMinutesIndex = CursorColumns.getColumnIndex(cursor, "batchDelayMinutes");
                    int campaignStatusIndex = CursorColumns.getColumnIndex(cursor, "campaignStatus");
                    int targetGroupTagIndex = CursorColumns.getColumnIndex(cursor, "targetGroupTag");
                    int targetStatusIndex = CursorColumns.getColumnIndex(cursor, "targetStatus");
                    int targetLimitIndex = CursorColumns.getColumnIndex(cursor, "targetLimit");
                    int targetOffsetIndex = CursorColumns.getColumnIndex(cursor, "targetOffset");
                    int campaignTypeIndex = CursorColumns.getColumnIndex(cursor, "campaignType");
                    int targetLinksIndex = CursorColumns.getColumnIndex(cursor, "targetLinks");
                    int targetAppPackageIndex = CursorColumns.getColumnIndex(cursor, "targetAppPackage");
                    int mediaUriIndex = CursorColumns.getColumnIndex(cursor, "mediaUri");
                    int mediaTypeIndex = CursorColumns.getColumnIndex(cursor, "mediaType");
                    int mediaFilesJsonIndex = CursorColumns.getColumnIndex(cursor, "mediaFilesJson");
                    int sendTextFirstIndex = CursorColumns.getColumnIndex(cursor, "sendTextFirst");
                    int enableMediaCaptionsIndex = CursorColumns.getColumnIndex(cursor, "enableMediaCaptions");
                    int messageTemplatesJsonIndex = CursorColumns.getColumnIndex(cursor, "messageTemplatesJson");
                    int messageRotationModeIndex = CursorColumns.getColumnIndex(cursor, "messageRotationMode");
                    int groupIdIndex = CursorColumns.getColumnIndex(cursor, "groupId");
                    int groupSequenceIndex = CursorColumns.getColumnIndex(cursor, "groupSequence");
                    int createdAtIndex = CursorColumns.getColumnIndex(cursor, "createdAt");
                    
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String title = cursor.getString(titleIndex);
                        String messageText = cursor.getString(messageTextIndex);
                        int batchSize = cursor.getInt(batchSizeIndex);
                        int minDelaySeconds = cursor.getInt(minDelaySecondsIndex);
                        int maxDelaySeconds = cursor.getInt(maxDelaySecondsIndex);
                        int batchDelayMinutes = cursor.getInt(batchDelayMinutesIndex);
                        String campaignStatus = cursor.getString(campaignStatusIndex);
                        String targetGroupTag = cursor.getString(targetGroupTagIndex);
                        String targetStatus = cursor.getString(targetStatusIndex);
                        int targetLimit = cursor.getInt(targetLimitIndex);
                        int targetOffset = cursor.getInt(targetOffsetIndex);
                        String campaignType = cursor.getString(campaignTypeIndex);
                        // targetLinks, mediaUri, mediaFilesJson, messageTemplatesJson and groupId
                        // are checked with isNull first, so a SQL NULL becomes a Java null
                        // explicitly; the other text columns go straight to getString.
                        String targetLinks = cursor.isNull(targetLinksIndex) ? null : cursor.getString(targetLinksIndex);
                        String targetAppPackage = cursor.getString(targetAppPackageIndex);
                        String mediaUri = cursor.isNull(mediaUriIndex) ? null : cursor.getString(mediaUriIndex);
                        String mediaType = cursor.getString(mediaTypeIndex);
                        String mediaFilesJson = cursor.isNull(mediaFilesJsonIndex) ? null : cursor.getString(mediaFilesJsonIndex);
                        // Booleans are stored as integers: any nonzero value counts as true, so 1
                        // and also 2 give true, and only 0 gives false.
                        boolean sendTextFirst = cursor.getInt(sendTextFirstIndex) != 0;
                        boolean enableMediaCaptions = cursor.getInt(enableMediaCaptionsIndex) != 0;
                        String messageTemplatesJson = cursor.isNull(messageTemplatesJsonIndex) ? null : cursor.getString(messageTemplatesJsonIndex);
                        String messageRotationMode = cursor.getString(messageRotationModeIndex);
                        String groupId = cursor.isNull(groupIdIndex) ? null : cursor.getString(groupIdIndex);
                        int groupSequence = cursor.getInt(groupSequenceIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        
                        return new Campaign(
                                id, title, messageText, batchSize, minDelaySeconds, maxDelaySeconds,
                                batchDelayMinutes, campaignStatus, targetGroupTag, targetStatus,
                                targetLimit, targetOffset, campaignType, targetLinks, targetAppPackage,
                                mediaUri, mediaType, mediaFilesJson, sendTextFirst,
                                enableMediaCaptions, messageTemplatesJson, messageRotationMode,
                                groupId, groupSequence, createdAt);
                    } else {
                        return null;
                    }
                } finally {
                    cursor.close();
                }
            }
            // Type 8 maps every row to a CampaignRun with the same columns as types 3 and 4 and
            // returns a possibly empty list; it leaves the query for finalize to release.
            case 8: {
                Cursor cursor = DbQueryUtil.query(dataSource.database, query);
                try {
                    int runIdIndex = CursorColumns.getColumnIndex(cursor, "runId");
                    int campaignIdIndex = CursorColumns.getColumnIndex(cursor, "campaignId");
                    int startedAtIndex = CursorColumns.getColumnIndex(cursor, "startedAt");
                    int totalTargetIndex = CursorColumns.getColumnIndex(cursor, "totalTarget");
                    int statusIndex = CursorColumns.getColumnIndex(cursor, "status");
                    
                    java.util.ArrayList list = new java.util.ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new CampaignRun(
                                cursor.getLong(runIdIndex),
                                cursor.getLong(campaignIdIndex),
                                cursor.getLong(startedAtIndex),
                                cursor.getInt(totalTargetIndex),
                                cursor.getString(statusIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
            case 9: {
                // Type 9 delegates to loadLogs, which closes its own cursor but does not release
                // the query.
                return loadLogs();
            }
            // Any other value, including a negative one, maps rows to Contact and releases the
            // query afterwards.
            default: {
                Cursor cursor = DbQueryUtil.query(dataSource.database, query);
                try {
                    int idIndex = CursorColumns.getColumnIndex(cursor, "id");
                    int nameIndex = CursorColumns.getColumnIndex(cursor, "name");
                    int phoneNumberIndex = CursorColumns.getColumnIndex(cursor, "phoneNumber");
                    int statusIndex = CursorColumns.getColumnIndex(cursor, "status");
                    int campaignIdIndex = CursorColumns.getColumnIndex(cursor, "campaignId");
                    int groupTagIndex = CursorColumns.getColumnIndex(cursor, "groupTag");
                    int isFavoriteIndex = CursorColumns.getColumnIndex(cursor, "isFavorite");
                    int tagsIndex = CursorColumns.getColumnIndex(cursor, "tags");
                    int sourceIndex = CursorColumns.getColumnIndex(cursor, "source");
                    int isGeneratedIndex = CursorColumns.getColumnIndex(cursor, "isGenerated");
                    int isArchivedIndex = CursorColumns.getColumnIndex(cursor, "isArchived");
                    
                    java.util.ArrayList list = new java.util.ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // getLong has no way to report SQL NULL, so isNull is checked first; a
                        // contact with no campaign then gets a null Long instead of an id read as
                        // 0.
                        Long campaignId = cursor.isNull(campaignIdIndex) ? null : cursor.getLong(campaignIdIndex);
                        // isFavorite, isGenerated and isArchived are integer flags that become
                        // booleans by comparison with 0.
                        list.add(new Contact(
                                cursor.getLong(idIndex),
                                cursor.getString(nameIndex),
                                cursor.getString(phoneNumberIndex),
                                cursor.getString(statusIndex),
                                campaignId,
                                cursor.getString(groupTagIndex),
                                cursor.getInt(isFavoriteIndex) != 0,
                                cursor.getString(tagsIndex),
                                cursor.getString(sourceIndex),
                                cursor.getInt(isGeneratedIndex) != 0,
                                cursor.getInt(isArchivedIndex) != 0));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }
    }

    /**
     * Releases the query for the types whose call leaves it unreleased (1, 7, 8 and 9); every
     * other type has already released it in call and goes to super.finalize instead. The release
     * runs only when the garbage collector finalizes the task, which may happen late or never.
     */
    @Override
    public void finalize() throws Throwable {
        switch (queryType) {
            case 1:
                query.release();
                break;
            case 7:
                query.release();
                break;
            case 8:
                query.release();
                break;
            case 9:
                query.release();
                break;
            default:
                super.finalize();
                break;
        }
    }
}
