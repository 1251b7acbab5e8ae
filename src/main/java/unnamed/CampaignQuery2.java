/*
 * Reads rows from the Cursor that fv1.R returns for dao.database and the stored query, and turns
 * them into models or plain values; call() picks one of 30 branches by queryId, either inline or
 * through a private read method. The results come in a few shapes: lists of Long ids or Strings
 * from the first column, Integer counts that fall back to 0 when no row comes back, one Integer
 * that can be null, a single Campaign, Contact, CampaignCheckpoint or CampaignRun or null, and
 * lists of Campaign, Contact, CampaignInFlightAttempt or CampaignLog. Every branch closes its
 * cursor in a finally block. Most branches also call query.b() there; queryIds 13, 18, 22, 23, 24,
 * 27 and 28 and the default branch do not, and finalize() calls query.b() for those ids and for
 * 29.
 */
package unnamed;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.talvalix.app.models.Campaign;
import com.talvalix.app.models.CampaignCheckpoint;
import com.talvalix.app.models.CampaignInFlightAttempt;
import com.talvalix.app.models.CampaignLog;
import com.talvalix.app.models.CampaignRun;
import com.talvalix.app.models.Contact;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Runs one of the DAO's queries, selected by queryId, and maps the cursor rows to models.
public final class CampaignQuery2 implements Callable {
   /**
    * Selects the branch in call() and in finalize(). Ids 0 to 28 each have their own case in
    * call(); any other value, negative ones included, reads CampaignLog rows through the default
    * branch. The constructor does not check the range, so a mistyped id quietly picks the
    * CampaignLog reader instead of failing.
    */
   public final int queryId;
   /**
    * Only its database field is read, in every branch, as the first argument to fv1.R; nothing is
    * ever written back to it.
    */
   public final AppDatabase2 dao;
   /**
    * Passed as the second argument to fv1.R in every branch, and the receiver of b() in the
    * finally blocks and in finalize(). Several read methods copy it into a local also named query
    * that shadows this field; both name the same object.
    */
   public final b02 query;

   /**
    * Stores the three values as given with no null or range check, so a null dao only fails once
    * call() reads dao.database.
    */
   public CampaignQuery2(AppDatabase2 dao, b02 query, int queryId) {
      this.queryId = queryId;
      this.dao = dao;
      this.query = query;
   }

   /**
    * Serves queryId 15 and returns either null, when the cursor has no row, or a Campaign built
    * from the first row; further rows are ignored. readFirstCampaign and case 14 of call() run the
    * same mapping line for line, and readCampaigns and case 13 map rows the same way, so a change
    * to the Campaign columns has to be made in all five places.
    */
   private final Object readCampaign() {
      yz1 database = dao.database;
      b02 query = this.query;
      Cursor cursor = fv1.R(database, query);
      Object result;
      try {
         // All 25 column indices are looked up before the cursor moves, so a missing column throws
         // from getColumnIndexOrThrow even when the query returns no rows, and the finally block
         // below still closes the cursor. Local names follow the model, not always the SQL column:
         // minDelaySeconds is read into minDelay, enableMediaCaptions through captionsIndex,
         // messageTemplatesJson into templatesJson and messageRotationMode into rotationMode.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int messageTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageText");
         int batchSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batchSize");
         int minDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minDelaySeconds");
         int maxDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxDelaySeconds");
         int batchDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batchDelayMinutes");
         int campaignStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignStatus");
         int targetGroupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroupTag");
         int targetStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetStatus");
         int targetLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetLimit");
         int targetOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetOffset");
         int campaignTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignType");
         int targetLinksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetLinks");
         int targetAppPackageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetAppPackage");
         int mediaUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUri");
         int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
         int mediaFilesJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaFilesJson");
         int sendTextFirstIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sendTextFirst");
         int captionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enableMediaCaptions");
         int templatesJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageTemplatesJson");
         int rotationModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageRotationMode");
         int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
         int groupSequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupSequence");
         int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
         // moveToFirst returns false on an empty result, which leaves result at null; that null is
         // how the caller learns no campaign matched. groupId starts as null so a NULL groupId
         // column reaches the constructor as null.
         boolean moveToFirst = cursor.moveToFirst();
         String groupId = null;
         result = null;
         if (moveToFirst) {
            // All reads come from the single row moveToFirst positioned; id and createdAt use
            // getLong because they can hold values past the int range, such as 3000000000, while
            // the other numeric columns use getInt.
            long id = cursor.getLong(idIndex);
            String title = cursor.getString(titleIndex);
            String messageText = cursor.getString(messageTextIndex);
            int batchSize = cursor.getInt(batchSizeIndex);
            int minDelay = cursor.getInt(minDelayIndex);
            int maxDelay = cursor.getInt(maxDelayIndex);
            int batchDelay = cursor.getInt(batchDelayIndex);
            String campaignStatus = cursor.getString(campaignStatusIndex);
            String targetGroupTag = cursor.getString(targetGroupTagIndex);
            String targetStatus = cursor.getString(targetStatusIndex);
            int targetLimit = cursor.getInt(targetLimitIndex);
            int targetOffset = cursor.getInt(targetOffsetIndex);
            String campaignType = cursor.getString(campaignTypeIndex);
            String targetLinks;
            // Five columns are guarded with isNull before reading: targetLinks, mediaUri,
            // mediaFilesJson, messageTemplatesJson and groupId. Every other column goes straight
            // through getString, getInt or getLong, so a column that becomes nullable later needs
            // the same guard to map explicitly to null.
            if (cursor.isNull(targetLinksIndex)) {
               targetLinks = null;
            } else {
               targetLinks = cursor.getString(targetLinksIndex);
            }
            String targetAppPackage = cursor.getString(targetAppPackageIndex);
            String mediaUri;
            if (cursor.isNull(mediaUriIndex)) {
               mediaUri = null;
            } else {
               mediaUri = cursor.getString(mediaUriIndex);
            }
            String mediaType = cursor.getString(mediaTypeIndex);
            String mediaFilesJson;
            if (cursor.isNull(mediaFilesJsonIndex)) {
               mediaFilesJson = null;
            } else {
               mediaFilesJson = cursor.getString(mediaFilesJsonIndex);
            }
            // Integer flag columns become booleans by comparing with zero: a stored 1, or any
            // other non-zero value such as 2, gives true, and only 0 gives false.
            boolean sendTextFirst = cursor.getInt(sendTextFirstIndex) != 0;
            boolean enableMediaCaptions = cursor.getInt(captionsIndex) != 0;
            String templatesJson;
            if (cursor.isNull(templatesJsonIndex)) {
               templatesJson = null;
            } else {
               templatesJson = cursor.getString(templatesJsonIndex);
            }
            String rotationMode = cursor.getString(rotationModeIndex);
            if (!cursor.isNull(groupIdIndex)) {
               groupId = cursor.getString(groupIdIndex);
               result = groupId;
            }
            int groupSequence = cursor.getInt(groupSequenceIndex);
            long createdAt = cursor.getLong(createdAtIndex);
            // The 25 constructor arguments are positional and must stay in the order the Campaign
            // constructor takes them; swapping two ints such as minDelay and maxDelay still
            // compiles and silently mixes the values. A row with minDelaySeconds 5 and
            // maxDelaySeconds 20 arrives here as the fifth and sixth arguments, 5 then 20.
            result = new Campaign(id, title, messageText, batchSize, minDelay, maxDelay, batchDelay, campaignStatus,
                    targetGroupTag, targetStatus, targetLimit, targetOffset, campaignType, targetLinks,
                    targetAppPackage, mediaUri, mediaType, mediaFilesJson, sendTextFirst, enableMediaCaptions,
                    templatesJson, rotationMode, groupId, groupSequence, createdAt);
         }
      } finally {
         // Runs whether the mapping succeeds or throws, so the cursor is closed on every path, and
         // query.b() is called right after the close.
         cursor.close();
         query.b();
      }
      return result;
   }

   /**
    * Serves queryId 16 and returns every row as a Campaign in cursor order; an empty result gives
    * an empty list, never null. Its mapping matches case 13 of call(), which differs only in not
    * calling query.b() in its finally block.
    */
   private final Object readCampaigns() {
      yz1 database = dao.database;
      b02 query = this.query;
      Cursor cursor = fv1.R(database, query);
      ArrayList list;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int messageTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageText");
         int batchSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batchSize");
         int minDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minDelaySeconds");
         int maxDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxDelaySeconds");
         int batchDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batchDelayMinutes");
         int campaignStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignStatus");
         int targetGroupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroupTag");
         int targetStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetStatus");
         int targetLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetLimit");
         int targetOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetOffset");
         int campaignTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignType");
         int targetLinksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetLinks");
         int targetAppPackageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetAppPackage");
         int mediaUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUri");
         int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
         int mediaFilesJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaFilesJson");
         int sendTextFirstIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sendTextFirst");
         int captionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enableMediaCaptions");
         int templatesJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageTemplatesJson");
         int rotationModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageRotationMode");
         int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
         int groupSequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupSequence");
         int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
         // Sizing the list with getCount() up front means the adds below never grow the backing
         // array; with 3 rows the list starts with capacity 3 and ends holding 3 Campaigns.
         list = new ArrayList<>(cursor.getCount());
         // A freshly returned cursor sits before its first row, so the first moveToNext lands on
         // row 0 and the loop ends when moveToNext returns false after the last row; no separate
         // moveToFirst is needed.
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idIndex);
            String title = cursor.getString(titleIndex);
            String messageText = cursor.getString(messageTextIndex);
            int batchSize = cursor.getInt(batchSizeIndex);
            int minDelay = cursor.getInt(minDelayIndex);
            int maxDelay = cursor.getInt(maxDelayIndex);
            int batchDelay = cursor.getInt(batchDelayIndex);
            String campaignStatus = cursor.getString(campaignStatusIndex);
            String targetGroupTag = cursor.getString(targetGroupTagIndex);
            String targetStatus = cursor.getString(targetStatusIndex);
            int targetLimit = cursor.getInt(targetLimitIndex);
            int targetOffset = cursor.getInt(targetOffsetIndex);
            String campaignType = cursor.getString(campaignTypeIndex);
            // The ternary gives the same result as the if/else used for mediaUri just below: null
            // when the column is NULL, the stored text otherwise.
            String targetLinks = cursor.isNull(targetLinksIndex) ? null : cursor.getString(targetLinksIndex);
            String targetAppPackage = cursor.getString(targetAppPackageIndex);
            String mediaUri;
            if (cursor.isNull(mediaUriIndex)) {
               mediaUri = null;
            } else {
               mediaUri = cursor.getString(mediaUriIndex);
            }
            String mediaType = cursor.getString(mediaTypeIndex);
            String mediaFilesJson;
            if (cursor.isNull(mediaFilesJsonIndex)) {
               mediaFilesJson = null;
            } else {
               mediaFilesJson = cursor.getString(mediaFilesJsonIndex);
            }
            int sendTextFirstValue = cursor.getInt(sendTextFirstIndex);
            // Starting from true and clearing the flag only when the column is 0 is equivalent to
            // the != 0 test used for sendTextFirst: a stored 0 gives false, a stored 1 or 7 keeps
            // true.
            boolean enableMediaCaptions = true;
            boolean sendTextFirst = sendTextFirstValue != 0;
            if (cursor.getInt(captionsIndex) == 0) {
               enableMediaCaptions = false;
            }
            // messageTemplatesJson is the fourth of the five NULL-guarded columns; a NULL here
            // reaches Campaign as null.
            String templatesJson = cursor.isNull(templatesJsonIndex) ? null : cursor.getString(templatesJsonIndex);
            String rotationMode = cursor.getString(rotationModeIndex);
            String groupId;
            if (cursor.isNull(groupIdIndex)) {
               groupId = null;
            } else {
               groupId = cursor.getString(groupIdIndex);
            }
            int groupSequence = cursor.getInt(groupSequenceIndex);
            long createdAt = cursor.getLong(createdAtIndex);
            // Each row becomes a new Campaign appended at the end, so the list keeps the cursor's
            // row order; this method does not sort or filter.
            list.add(new Campaign(id, title, messageText, batchSize, minDelay, maxDelay, batchDelay, campaignStatus,
                    targetGroupTag, targetStatus, targetLimit, targetOffset, campaignType, targetLinks,
                    targetAppPackage, mediaUri, mediaType, mediaFilesJson, sendTextFirst, enableMediaCaptions,
                    templatesJson, rotationMode, groupId, groupSequence, createdAt));
         }
      } finally {
         // Closes the cursor even if a column lookup or a getter throws, then calls query.b(); an
         // exception from the try block propagates to the caller of call() after these steps.
         cursor.close();
         query.b();
      }
      return list;
   }

   /**
    * Serves queryId 17 and runs exactly the same steps as readCampaign: only the first row is
    * mapped, and an empty cursor yields null.
    */
   private final Object readFirstCampaign() {
      yz1 database = dao.database;
      b02 query = this.query;
      Cursor cursor = fv1.R(database, query);
      Object result;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int messageTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageText");
         int batchSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batchSize");
         int minDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minDelaySeconds");
         int maxDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxDelaySeconds");
         int batchDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batchDelayMinutes");
         int campaignStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignStatus");
         int targetGroupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroupTag");
         int targetStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetStatus");
         int targetLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetLimit");
         int targetOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetOffset");
         int campaignTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignType");
         int targetLinksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetLinks");
         int targetAppPackageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetAppPackage");
         int mediaUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUri");
         int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
         int mediaFilesJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaFilesJson");
         int sendTextFirstIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sendTextFirst");
         int captionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enableMediaCaptions");
         int templatesJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageTemplatesJson");
         int rotationModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageRotationMode");
         int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
         int groupSequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupSequence");
         int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
         // Only the first row is read; a query matching several campaigns still yields one
         // Campaign, taken from whichever row the cursor returns first.
         boolean moveToFirst = cursor.moveToFirst();
         String groupId = null;
         result = null;
         if (moveToFirst) {
            long id = cursor.getLong(idIndex);
            String title = cursor.getString(titleIndex);
            String messageText = cursor.getString(messageTextIndex);
            int batchSize = cursor.getInt(batchSizeIndex);
            int minDelay = cursor.getInt(minDelayIndex);
            int maxDelay = cursor.getInt(maxDelayIndex);
            int batchDelay = cursor.getInt(batchDelayIndex);
            String campaignStatus = cursor.getString(campaignStatusIndex);
            String targetGroupTag = cursor.getString(targetGroupTagIndex);
            String targetStatus = cursor.getString(targetStatusIndex);
            int targetLimit = cursor.getInt(targetLimitIndex);
            int targetOffset = cursor.getInt(targetOffsetIndex);
            String campaignType = cursor.getString(campaignTypeIndex);
            String targetLinks;
            if (cursor.isNull(targetLinksIndex)) {
               targetLinks = null;
            } else {
               targetLinks = cursor.getString(targetLinksIndex);
            }
            String targetAppPackage = cursor.getString(targetAppPackageIndex);
            String mediaUri;
            if (cursor.isNull(mediaUriIndex)) {
               mediaUri = null;
            } else {
               mediaUri = cursor.getString(mediaUriIndex);
            }
            String mediaType = cursor.getString(mediaTypeIndex);
            String mediaFilesJson;
            if (cursor.isNull(mediaFilesJsonIndex)) {
               mediaFilesJson = null;
            } else {
               mediaFilesJson = cursor.getString(mediaFilesJsonIndex);
            }
            boolean sendTextFirst = cursor.getInt(sendTextFirstIndex) != 0;
            boolean enableMediaCaptions = cursor.getInt(captionsIndex) != 0;
            String templatesJson;
            if (cursor.isNull(templatesJsonIndex)) {
               templatesJson = null;
            } else {
               templatesJson = cursor.getString(templatesJsonIndex);
            }
            String rotationMode = cursor.getString(rotationModeIndex);
            if (!cursor.isNull(groupIdIndex)) {
               groupId = cursor.getString(groupIdIndex);
               result = groupId;
            }
            int groupSequence = cursor.getInt(groupSequenceIndex);
            long createdAt = cursor.getLong(createdAtIndex);
            result = new Campaign(id, title, messageText, batchSize, minDelay, maxDelay, batchDelay, campaignStatus,
                    targetGroupTag, targetStatus, targetLimit, targetOffset, campaignType, targetLinks,
                    targetAppPackage, mediaUri, mediaType, mediaFilesJson, sendTextFirst, enableMediaCaptions,
                    templatesJson, rotationMode, groupId, groupSequence, createdAt);
         }
      } finally {
         cursor.close();
         query.b();
      }
      return result;
   }

   /**
    * Serves queryId 18 and returns all rows as Contact objects, an empty list when there are none.
    * Unlike readContacts its finally block only closes the cursor; query.b() for id 18 is left to
    * finalize().
    */
   private final Object readContactsDeferred() {
      Cursor cursor = fv1.R(dao.database, query);
      ArrayList list;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int phoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
         int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
         int groupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupTag");
         int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
         int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
         int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
         int isGeneratedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGenerated");
         int isArchivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isArchived");
         // The 11 Contact indices are resolved before iteration, so a missing column throws before
         // any row is read, and the cursor is still closed in finally.
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idIndex);
            String name = cursor.getString(nameIndex);
            String phoneNumber = cursor.getString(phoneNumberIndex);
            String status = cursor.getString(statusIndex);
            // campaignId is the only Contact column checked for NULL. It is boxed into a Long so a
            // NULL column arrives as null rather than 0; a stored 42 becomes Long 42.
            Long campaignId = cursor.isNull(campaignIdIndex) ? null : Long.valueOf(cursor.getLong(campaignIdIndex));
            String groupTag = cursor.getString(groupTagIndex);
            // isFavorite, isGenerated and isArchived each become true for any non-zero stored
            // value and false for 0.
            boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
            String tags = cursor.getString(tagsIndex);
            String source = cursor.getString(sourceIndex);
            boolean isGenerated = cursor.getInt(isGeneratedIndex) != 0;
            boolean isArchived = cursor.getInt(isArchivedIndex) != 0;
            Contact contact;
            list.add(contact = new Contact(id, name, phoneNumber, status, campaignId, groupTag, isFavorite, tags,
                    source, isGenerated, isArchived));
         }
      } finally {
         cursor.close();
      }
      return list;
   }

   /**
    * Serves queryId 19 with the Contact mapping shared by eight readers in this class
    * (readContactsDeferred, readContact, readFirstContact, readContactList,
    * readContactListDeferred and cases 10 and 12), returning an empty list on no rows; here the
    * finally block calls query.b() after closing.
    */
   private final Object readContacts() {
      yz1 database = dao.database;
      b02 query = this.query;
      Cursor cursor = fv1.R(database, query);
      ArrayList list;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int phoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
         int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
         int groupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupTag");
         int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
         int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
         int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
         int isGeneratedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGenerated");
         int isArchivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isArchived");
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idIndex);
            String name = cursor.getString(nameIndex);
            String phoneNumber = cursor.getString(phoneNumberIndex);
            String status = cursor.getString(statusIndex);
            Long campaignId = cursor.isNull(campaignIdIndex) ? null : Long.valueOf(cursor.getLong(campaignIdIndex));
            String groupTag = cursor.getString(groupTagIndex);
            boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
            String tags = cursor.getString(tagsIndex);
            String source = cursor.getString(sourceIndex);
            boolean isGenerated = cursor.getInt(isGeneratedIndex) != 0;
            // The archived flag is kept as an int and turned into a boolean in the constructor
            // call; a stored 0 still gives false and 1 gives true, matching the other Contact
            // readers.
            int isArchivedValue = cursor.getInt(isArchivedIndex);
            list.add(new Contact(id, name, phoneNumber, status, campaignId, groupTag, isFavorite, tags, source,
                    isGenerated, isArchivedValue != 0));
         }
      } finally {
         cursor.close();
         query.b();
      }
      return list;
   }

   /**
    * Serves queryId 20 and returns the first row as a Contact, or null when the cursor is empty;
    * any extra rows are ignored.
    */
   private final Object readContact() {
      yz1 database = dao.database;
      b02 query = this.query;
      Cursor cursor = fv1.R(database, query);
      Object result;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int phoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
         int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
         int groupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupTag");
         int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
         int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
         int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
         int isGeneratedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGenerated");
         int isArchivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isArchived");
         // campaignId starts as null so that, when the column is NULL, the constructor receives
         // null rather than a boxed 0.
         boolean moveToFirst = cursor.moveToFirst();
         Long campaignId = null;
         result = null;
         if (moveToFirst) {
            long id = cursor.getLong(idIndex);
            String name = cursor.getString(nameIndex);
            String phoneNumber = cursor.getString(phoneNumberIndex);
            String status = cursor.getString(statusIndex);
            if (!cursor.isNull(campaignIdIndex)) {
               // getLong returns a primitive that is autoboxed into the Long local; a stored 7
               // becomes Long 7.
               campaignId = cursor.getLong(campaignIdIndex);
               result = campaignId;
            }
            String groupTag = cursor.getString(groupTagIndex);
            boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
            String tags = cursor.getString(tagsIndex);
            String source = cursor.getString(sourceIndex);
            boolean isGenerated = cursor.getInt(isGeneratedIndex) != 0;
            boolean isArchived = cursor.getInt(isArchivedIndex) != 0;
            // The method returns null only when moveToFirst failed; otherwise it returns this
            // Contact.
            result = new Contact(id, name, phoneNumber, status, campaignId, groupTag, isFavorite, tags, source,
                    isGenerated, isArchived);
         }
      } finally {
         cursor.close();
         query.b();
      }
      return result;
   }

   /**
    * Serves queryId 21 and runs the same steps as readContact: a Contact from the first row, or
    * null for an empty cursor.
    */
   private final Object readFirstContact() {
      yz1 database = dao.database;
      b02 query = this.query;
      Cursor cursor = fv1.R(database, query);
      Object result;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int phoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
         int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
         int groupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupTag");
         int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
         int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
         int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
         int isGeneratedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGenerated");
         int isArchivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isArchived");
         // As in readContact, only the first row counts; for a result of three contacts the two
         // after the first are never read.
         boolean moveToFirst = cursor.moveToFirst();
         Long campaignId = null;
         result = null;
         if (moveToFirst) {
            long id = cursor.getLong(idIndex);
            String name = cursor.getString(nameIndex);
            String phoneNumber = cursor.getString(phoneNumberIndex);
            String status = cursor.getString(statusIndex);
            if (!cursor.isNull(campaignIdIndex)) {
               campaignId = cursor.getLong(campaignIdIndex);
               result = campaignId;
            }
            String groupTag = cursor.getString(groupTagIndex);
            boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
            String tags = cursor.getString(tagsIndex);
            String source = cursor.getString(sourceIndex);
            boolean isGenerated = cursor.getInt(isGeneratedIndex) != 0;
            boolean isArchived = cursor.getInt(isArchivedIndex) != 0;
            result = new Contact(id, name, phoneNumber, status, campaignId, groupTag, isFavorite, tags, source,
                    isGenerated, isArchived);
         }
      } finally {
         cursor.close();
         query.b();
      }
      return result;
   }

   /**
    * Serves queryId 22: returns column 0 of the first row as an Integer, or 0 when there is no
    * row, so an empty result and a stored 0 look the same to the caller. query.b() for this id is
    * left to finalize().
    */
   private final Object readCountDeferred() {
      Cursor cursor = fv1.R(dao.database, query);
      try {
         // The return sits inside try, so the finally block still closes the cursor before the
         // Integer reaches the caller; a first row holding 9 returns 9.
         return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
      } finally {
         cursor.close();
      }
   }

   /**
    * Serves queryId 23 with the same first-column, 0-if-empty rule as readCountDeferred; query.b()
    * is not called here and finalize() handles id 23.
    */
   private final Object readTotalDeferred() {
      Cursor cursor = fv1.R(dao.database, query);
      try {
         return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
      } finally {
         cursor.close();
      }
   }

   /**
    * Serves queryId 24 with the same rule: a result of one row holding 12 returns 12, no rows
    * returns 0. finalize() calls query.b() for id 24.
    */
   private final Object readAmountDeferred() {
      Cursor cursor = fv1.R(dao.database, query);
      try {
         return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
      } finally {
         cursor.close();
      }
   }

   /**
    * Serves queryId 25: maps every row to a Contact and returns them in cursor order, an empty
    * list when nothing matches, with query.b() called after the cursor closes.
    */
   private final Object readContactList() {
      yz1 database = dao.database;
      b02 query = this.query;
      Cursor cursor = fv1.R(database, query);
      ArrayList list;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int phoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
         int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
         int groupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupTag");
         int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
         int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
         int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
         int isGeneratedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGenerated");
         int isArchivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isArchived");
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idIndex);
            String name = cursor.getString(nameIndex);
            String phoneNumber = cursor.getString(phoneNumberIndex);
            String status = cursor.getString(statusIndex);
            Long campaignId = cursor.isNull(campaignIdIndex) ? null : Long.valueOf(cursor.getLong(campaignIdIndex));
            String groupTag = cursor.getString(groupTagIndex);
            boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
            String tags = cursor.getString(tagsIndex);
            String source = cursor.getString(sourceIndex);
            boolean isGenerated = cursor.getInt(isGeneratedIndex) != 0;
            int isArchivedValue = cursor.getInt(isArchivedIndex);
            list.add(new Contact(id, name, phoneNumber, status, campaignId, groupTag, isFavorite, tags, source,
                    isGenerated, isArchivedValue != 0));
         }
      } finally {
         cursor.close();
         query.b();
      }
      return list;
   }

   /**
    * Serves queryId 26 with the shared count rule, column 0 of the first row or 0, and unlike ids
    * 22 to 24 calls query.b() in its own finally block.
    */
   private final Object readCount() {
      yz1 database = dao.database;
      b02 query = this.query;
      Cursor cursor = fv1.R(database, query);
      try {
         // getInt(0) reads by position, not by name, so the query's first selected column must
         // hold the value; any further columns are ignored.
         return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
      } finally {
         cursor.close();
         query.b();
      }
   }

   /**
    * Serves queryId 27 and collects column 0 of every row as a String, in cursor order, with no
    * isNull check, so each element is whatever getString returns for that row. The finally block
    * closes the cursor only, leaving query.b() for id 27 to finalize().
    */
   private final Object readStringsDeferred() {
      Cursor cursor = fv1.R(dao.database, query);
      ArrayList list;
      try {
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            // Column 0 is read by position, so the query must put the wanted text first; rows
            // holding a and b give a two-element list in that order.
            list.add(cursor.getString(0));
         }
      } finally {
         cursor.close();
      }
      return list;
   }

   /**
    * Serves queryId 28 with the same Contact mapping as readContacts; the only difference is that
    * query.b() is not called in finally and finalize() handles id 28.
    */
   private final Object readContactListDeferred() {
      Cursor cursor = fv1.R(dao.database, query);
      ArrayList list;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
         int phoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
         int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
         int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
         int groupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupTag");
         int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
         int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
         int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
         int isGeneratedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGenerated");
         int isArchivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isArchived");
         list = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            long id = cursor.getLong(idIndex);
            String name = cursor.getString(nameIndex);
            String phoneNumber = cursor.getString(phoneNumberIndex);
            String status = cursor.getString(statusIndex);
            Long campaignId = cursor.isNull(campaignIdIndex) ? null : Long.valueOf(cursor.getLong(campaignIdIndex));
            String groupTag = cursor.getString(groupTagIndex);
            boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
            String tags = cursor.getString(tagsIndex);
            String source = cursor.getString(sourceIndex);
            boolean isGenerated = cursor.getInt(isGeneratedIndex) != 0;
            boolean isArchived = cursor.getInt(isArchivedIndex) != 0;
            Contact contact;
            list.add(contact = new Contact(id, name, phoneNumber, status, campaignId, groupTag, isFavorite, tags,
                    source, isGenerated, isArchived));
         }
      } finally {
         // Only close() runs on this path, whether the loop finished or a lookup or getter threw.
         cursor.close();
      }
      return list;
   }

   /**
    * Dispatches on queryId: cases 0 to 14 read inline, 15 to 28 delegate to the private read
    * methods, and every other value reads CampaignLog rows. Each branch gets its own Cursor from
    * fv1.R and builds its result from scratch, and any exception from a column lookup or getter
    * propagates to the caller after the finally block has closed the cursor.
    */
   @Override
   public final Object call() {
      switch (this.queryId) {
         case 0:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               ArrayList list;
               try {
                  // Cases 0 and 1 share this shape: column 0 of every row is read with getLong and
                  // boxed into a list of Long, in cursor order. An empty result gives an empty
                  // list, and no isNull check is made on that column.
                  list = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     list.add(Long.valueOf(cursor.getLong(0)));
                  }
               } finally {
                  cursor.close();
                  query.b();
               }
               return list;
            }
         case 1:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               ArrayList list;
               try {
                  list = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     list.add(Long.valueOf(cursor.getLong(0)));
                  }
               } finally {
                  cursor.close();
                  query.b();
               }
               return list;
            }
         case 2:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               try {
                  // Cases 2, 3, 4 and 9 return column 0 of the first row as an Integer, or 0 when
                  // the cursor has no row, and call query.b() after closing. A single row holding
                  // 5 returns 5; an empty cursor returns 0, the same as a stored 0.
                  return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
               } finally {
                  cursor.close();
                  query.b();
               }
            }
         case 3:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               try {
                  return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
               } finally {
                  cursor.close();
                  query.b();
               }
            }
         case 4:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               try {
                  return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
               } finally {
                  cursor.close();
                  query.b();
               }
            }
         case 5:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               // Case 5 maps at most one row into a CampaignCheckpoint; checkpoint is assigned on
               // both branches of the if below, so Java sees it as definitely set before the
               // return.
               CampaignCheckpoint checkpoint;
               try {
                  int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
                  int runIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "runId");
                  int totalTargetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalTarget");
                  int sentCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sentCount");
                  int failedCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "failedCount");
                  int uncertainCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uncertainCount");
                  int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                  // An empty cursor yields null rather than a zeroed checkpoint, so callers must
                  // handle null; if several rows come back only the first is used.
                  if (cursor.moveToFirst()) {
                     long campaignId = cursor.getLong(campaignIdIndex);
                     long runId = cursor.getLong(runIdIndex);
                     int totalTarget = cursor.getInt(totalTargetIndex);
                     int sentCount = cursor.getInt(sentCountIndex);
                     int failedCount = cursor.getInt(failedCountIndex);
                     int uncertainCount = cursor.getInt(uncertainCountIndex);
                     long updatedAt = cursor.getLong(updatedAtIndex);
                     // Arguments follow the column order read above: campaignId, runId,
                     // totalTarget, sentCount, failedCount, uncertainCount, updatedAt. The four
                     // counts are all ints, so passing them in another order would compile and
                     // silently swap values.
                     checkpoint = new CampaignCheckpoint(campaignId, runId, totalTarget, sentCount, failedCount,
                             uncertainCount, updatedAt);
                  } else {
                     checkpoint = null;
                  }
               } finally {
                  cursor.close();
                  query.b();
               }
               return checkpoint;
            }
         case 6:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               // Cases 6 and 7 run identical code: the first row becomes a CampaignRun from five
               // columns, or null when there is no row, with query.b() called after closing.
               CampaignRun run;
               try {
                  int runIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "runId");
                  int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
                  int startedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startedAt");
                  int totalTargetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalTarget");
                  int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                  if (cursor.moveToFirst()) {
                     long runId = cursor.getLong(runIdIndex);
                     long campaignId = cursor.getLong(campaignIdIndex);
                     long startedAt = cursor.getLong(startedAtIndex);
                     int totalTarget = cursor.getInt(totalTargetIndex);
                     String status = cursor.getString(statusIndex);
                     // runId comes before campaignId; both are long, so swapping them compiles,
                     // and a row with runId 3 and campaignId 9 must arrive as 3 then 9.
                     run = new CampaignRun(runId, campaignId, startedAt, totalTarget, status);
                  } else {
                     run = null;
                  }
               } finally {
                  cursor.close();
                  query.b();
               }
               return run;
            }
         case 7:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               CampaignRun run;
               try {
                  int runIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "runId");
                  int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
                  int startedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startedAt");
                  int totalTargetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalTarget");
                  int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                  if (cursor.moveToFirst()) {
                     long runId = cursor.getLong(runIdIndex);
                     long campaignId = cursor.getLong(campaignIdIndex);
                     long startedAt = cursor.getLong(startedAtIndex);
                     int totalTarget = cursor.getInt(totalTargetIndex);
                     String status = cursor.getString(statusIndex);
                     run = new CampaignRun(runId, campaignId, startedAt, totalTarget, status);
                  } else {
                     run = null;
                  }
               } finally {
                  cursor.close();
                  query.b();
               }
               return run;
            }
         case 8:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               // Case 8 returns every row as a CampaignInFlightAttempt in cursor order, an empty
               // list for no rows. None of its five columns is checked for NULL, and the
               // initialContactStatus column is read into initialStatus.
               ArrayList list;
               try {
                  int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
                  int runIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "runId");
                  int contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
                  int initialStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "initialContactStatus");
                  int attemptTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attemptTimestamp");
                  list = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     long campaignId = cursor.getLong(campaignIdIndex);
                     long runId = cursor.getLong(runIdIndex);
                     long contactId = cursor.getLong(contactIdIndex);
                     String initialStatus = cursor.getString(initialStatusIndex);
                     long attemptTimestamp = cursor.getLong(attemptTimestampIndex);
                     list.add(new CampaignInFlightAttempt(campaignId, runId, contactId, initialStatus,
                             attemptTimestamp));
                  }
               } finally {
                  cursor.close();
                  query.b();
               }
               return list;
            }
         case 9:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               try {
                  return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
               } finally {
                  cursor.close();
                  query.b();
               }
            }
         case 10:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               // Cases 10 and 12 use the shared Contact list mapping with query.b() after the
               // close, matching readContacts and readContactList.
               ArrayList list;
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                  int phoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
                  int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                  int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
                  int groupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupTag");
                  int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                  int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
                  int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                  int isGeneratedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGenerated");
                  int isArchivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isArchived");
                  // Sized from getCount() and filled in cursor order; an empty result returns an
                  // empty list rather than null.
                  list = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     long id = cursor.getLong(idIndex);
                     String name = cursor.getString(nameIndex);
                     String phoneNumber = cursor.getString(phoneNumberIndex);
                     String status = cursor.getString(statusIndex);
                     Long campaignId = cursor.isNull(campaignIdIndex) ? null
                             : Long.valueOf(cursor.getLong(campaignIdIndex));
                     String groupTag = cursor.getString(groupTagIndex);
                     boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                     String tags = cursor.getString(tagsIndex);
                     String source = cursor.getString(sourceIndex);
                     boolean isGenerated = cursor.getInt(isGeneratedIndex) != 0;
                     // As in the other Contact list readers, archived is kept as an int and
                     // compared with 0 inside the constructor call.
                     int isArchivedValue = cursor.getInt(isArchivedIndex);
                     list.add(new Contact(id, name, phoneNumber, status, campaignId, groupTag, isFavorite, tags,
                             source, isGenerated, isArchivedValue != 0));
                  }
               } finally {
                  cursor.close();
                  query.b();
               }
               return list;
            }
         case 11:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               try {
                  // Case 11 is the one count-style branch that can return null: the &&
                  // short-circuits, so isNull(0) is only asked once a row exists, and either no
                  // row or a NULL first column gives null instead of 0. A row holding 4 gives 4.
                  return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
               } finally {
                  cursor.close();
                  query.b();
               }
            }
         case 12:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               ArrayList list;
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                  int phoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
                  int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                  int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
                  int groupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupTag");
                  int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                  int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
                  int sourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source");
                  int isGeneratedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGenerated");
                  int isArchivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isArchived");
                  list = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     long id = cursor.getLong(idIndex);
                     String name = cursor.getString(nameIndex);
                     String phoneNumber = cursor.getString(phoneNumberIndex);
                     String status = cursor.getString(statusIndex);
                     Long campaignId = cursor.isNull(campaignIdIndex) ? null
                             : Long.valueOf(cursor.getLong(campaignIdIndex));
                     String groupTag = cursor.getString(groupTagIndex);
                     boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                     String tags = cursor.getString(tagsIndex);
                     String source = cursor.getString(sourceIndex);
                     boolean isGenerated = cursor.getInt(isGeneratedIndex) != 0;
                     int isArchivedValue = cursor.getInt(isArchivedIndex);
                     list.add(new Contact(id, name, phoneNumber, status, campaignId, groupTag, isFavorite, tags,
                             source, isGenerated, isArchivedValue != 0));
                  }
               } finally {
                  cursor.close();
                  query.b();
               }
               return list;
            }
         case 13:
            {
               // Case 13 maps every row to a Campaign exactly like readCampaigns, but its finally
               // block only closes the cursor and never calls query.b(); finalize() calls it for
               // id 13. It passes this.query to fv1.R directly instead of copying it to a local
               // first.
               Cursor cursor = fv1.R(dao.database, this.query);
               ArrayList list;
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                  int messageTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageText");
                  int batchSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batchSize");
                  int minDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minDelaySeconds");
                  int maxDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxDelaySeconds");
                  int batchDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batchDelayMinutes");
                  int campaignStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignStatus");
                  int targetGroupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroupTag");
                  int targetStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetStatus");
                  int targetLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetLimit");
                  int targetOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetOffset");
                  int campaignTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignType");
                  int targetLinksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetLinks");
                  int targetAppPackageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetAppPackage");
                  int mediaUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUri");
                  int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                  int mediaFilesJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaFilesJson");
                  int sendTextFirstIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sendTextFirst");
                  int captionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enableMediaCaptions");
                  int templatesJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageTemplatesJson");
                  int rotationModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageRotationMode");
                  int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                  int groupSequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupSequence");
                  int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                  list = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     long id = cursor.getLong(idIndex);
                     String title = cursor.getString(titleIndex);
                     String messageText = cursor.getString(messageTextIndex);
                     int batchSize = cursor.getInt(batchSizeIndex);
                     int minDelay = cursor.getInt(minDelayIndex);
                     int maxDelay = cursor.getInt(maxDelayIndex);
                     int batchDelay = cursor.getInt(batchDelayIndex);
                     String campaignStatus = cursor.getString(campaignStatusIndex);
                     String targetGroupTag = cursor.getString(targetGroupTagIndex);
                     String targetStatus = cursor.getString(targetStatusIndex);
                     int targetLimit = cursor.getInt(targetLimitIndex);
                     int targetOffset = cursor.getInt(targetOffsetIndex);
                     String campaignType = cursor.getString(campaignTypeIndex);
                     String targetLinks = cursor.isNull(targetLinksIndex) ? null : cursor.getString(targetLinksIndex);
                     String targetAppPackage = cursor.getString(targetAppPackageIndex);
                     String mediaUri;
                     if (cursor.isNull(mediaUriIndex)) {
                        mediaUri = null;
                     } else {
                        mediaUri = cursor.getString(mediaUriIndex);
                     }
                     String mediaType = cursor.getString(mediaTypeIndex);
                     String mediaFilesJson;
                     if (cursor.isNull(mediaFilesJsonIndex)) {
                        mediaFilesJson = null;
                     } else {
                        mediaFilesJson = cursor.getString(mediaFilesJsonIndex);
                     }
                     // sendTextFirst and enableMediaCaptions both end up true for any non-zero
                     // value; the captions flag uses the start-true, clear-on-0 form, which gives
                     // the same result as != 0.
                     int sendTextFirstValue = cursor.getInt(sendTextFirstIndex);
                     boolean enableMediaCaptions = true;
                     boolean sendTextFirst = sendTextFirstValue != 0;
                     if (cursor.getInt(captionsIndex) == 0) {
                        enableMediaCaptions = false;
                     }
                     String templatesJson = cursor.isNull(templatesJsonIndex) ? null
                             : cursor.getString(templatesJsonIndex);
                     String rotationMode = cursor.getString(rotationModeIndex);
                     String groupId;
                     if (cursor.isNull(groupIdIndex)) {
                        groupId = null;
                     } else {
                        groupId = cursor.getString(groupIdIndex);
                     }
                     int groupSequence = cursor.getInt(groupSequenceIndex);
                     long createdAt = cursor.getLong(createdAtIndex);
                     list.add(new Campaign(id, title, messageText, batchSize, minDelay, maxDelay, batchDelay,
                             campaignStatus, targetGroupTag, targetStatus, targetLimit, targetOffset, campaignType,
                             targetLinks, targetAppPackage, mediaUri, mediaType, mediaFilesJson, sendTextFirst,
                             enableMediaCaptions, templatesJson, rotationMode, groupId, groupSequence, createdAt));
                  }
               } finally {
                  cursor.close();
               }
               return list;
            }
         case 14:
            {
               yz1 database = dao.database;
               b02 query = this.query;
               Cursor cursor = fv1.R(database, query);
               // Case 14 returns a single Campaign or null with the same steps as readCampaign and
               // readFirstCampaign, and calls query.b() after closing the cursor.
               Object result;
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                  int messageTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageText");
                  int batchSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batchSize");
                  int minDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minDelaySeconds");
                  int maxDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxDelaySeconds");
                  int batchDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "batchDelayMinutes");
                  int campaignStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignStatus");
                  int targetGroupTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetGroupTag");
                  int targetStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetStatus");
                  int targetLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetLimit");
                  int targetOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetOffset");
                  int campaignTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignType");
                  int targetLinksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetLinks");
                  int targetAppPackageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetAppPackage");
                  int mediaUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaUri");
                  int mediaTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                  int mediaFilesJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaFilesJson");
                  int sendTextFirstIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sendTextFirst");
                  int captionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enableMediaCaptions");
                  int templatesJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageTemplatesJson");
                  int rotationModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageRotationMode");
                  int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
                  int groupSequenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupSequence");
                  int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                  // Only the first row is mapped; if moveToFirst fails, result keeps the null set
                  // just below and that null is returned.
                  boolean moveToFirst = cursor.moveToFirst();
                  String groupId = null;
                  result = null;
                  if (moveToFirst) {
                     long id = cursor.getLong(idIndex);
                     String title = cursor.getString(titleIndex);
                     String messageText = cursor.getString(messageTextIndex);
                     int batchSize = cursor.getInt(batchSizeIndex);
                     int minDelay = cursor.getInt(minDelayIndex);
                     int maxDelay = cursor.getInt(maxDelayIndex);
                     int batchDelay = cursor.getInt(batchDelayIndex);
                     String campaignStatus = cursor.getString(campaignStatusIndex);
                     String targetGroupTag = cursor.getString(targetGroupTagIndex);
                     String targetStatus = cursor.getString(targetStatusIndex);
                     int targetLimit = cursor.getInt(targetLimitIndex);
                     int targetOffset = cursor.getInt(targetOffsetIndex);
                     String campaignType = cursor.getString(campaignTypeIndex);
                     String targetLinks;
                     if (cursor.isNull(targetLinksIndex)) {
                        targetLinks = null;
                     } else {
                        targetLinks = cursor.getString(targetLinksIndex);
                     }
                     String targetAppPackage = cursor.getString(targetAppPackageIndex);
                     String mediaUri;
                     if (cursor.isNull(mediaUriIndex)) {
                        mediaUri = null;
                     } else {
                        mediaUri = cursor.getString(mediaUriIndex);
                     }
                     String mediaType = cursor.getString(mediaTypeIndex);
                     String mediaFilesJson;
                     if (cursor.isNull(mediaFilesJsonIndex)) {
                        mediaFilesJson = null;
                     } else {
                        mediaFilesJson = cursor.getString(mediaFilesJsonIndex);
                     }
                     boolean sendTextFirst = cursor.getInt(sendTextFirstIndex) != 0;
                     boolean enableMediaCaptions = cursor.getInt(captionsIndex) != 0;
                     String templatesJson;
                     if (cursor.isNull(templatesJsonIndex)) {
                        templatesJson = null;
                     } else {
                        templatesJson = cursor.getString(templatesJsonIndex);
                     }
                     String rotationMode = cursor.getString(rotationModeIndex);
                     if (!cursor.isNull(groupIdIndex)) {
                        groupId = cursor.getString(groupIdIndex);
                        result = groupId;
                     }
                     int groupSequence = cursor.getInt(groupSequenceIndex);
                     long createdAt = cursor.getLong(createdAtIndex);
                     // Same positional 25-argument order as the other Campaign readers; all five
                     // Campaign mappings in this class must be kept in step when a column is added
                     // or moved.
                     result = new Campaign(id, title, messageText, batchSize, minDelay, maxDelay, batchDelay,
                             campaignStatus, targetGroupTag, targetStatus, targetLimit, targetOffset, campaignType,
                             targetLinks, targetAppPackage, mediaUri, mediaType, mediaFilesJson, sendTextFirst,
                             enableMediaCaptions, templatesJson, rotationMode, groupId, groupSequence, createdAt);
                  }
               } finally {
                  cursor.close();
                  query.b();
               }
               return result;
            }
         // Ids 15 to 28 delegate to the private methods above; those for 18, 22, 23, 24, 27 and 28
         // skip query.b() in their own finally blocks, and the rest call it after closing.
         case 15:
            return readCampaign();
         case 16:
            return readCampaigns();
         case 17:
            return readFirstCampaign();
         case 18:
            return readContactsDeferred();
         case 19:
            return readContacts();
         case 20:
            return readContact();
         case 21:
            return readFirstContact();
         case 22:
            return readCountDeferred();
         case 23:
            return readTotalDeferred();
         case 24:
            return readAmountDeferred();
         case 25:
            return readContactList();
         case 26:
            return readCount();
         case 27:
            return readStringsDeferred();
         case 28:
            return readContactListDeferred();
         default:
            {
               // Any queryId outside 0 to 28 ends here and maps every row into a CampaignLog with
               // six columns, none checked for NULL. Like case 13 it closes the cursor without
               // calling query.b(); finalize() calls b() for id 29.
               Cursor cursor = fv1.R(dao.database, this.query);
               ArrayList list;
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                  int contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
                  int campaignIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "campaignId");
                  int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                  int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                  int runIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "runId");
                  list = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     long id = cursor.getLong(idIndex);
                     long contactId = cursor.getLong(contactIdIndex);
                     long campaignId = cursor.getLong(campaignIdIndex);
                     long timestamp = cursor.getLong(timestampIndex);
                     String status = cursor.getString(statusIndex);
                     long runId = cursor.getLong(runIdIndex);
                     // Constructor order is id, contactId, campaignId, timestamp, status, runId;
                     // five of these are long, so a wrong order compiles and mislabels values, for
                     // example putting a contactId of 12 into campaignId.
                     list.add(new CampaignLog(id, contactId, campaignId, timestamp, status, runId));
                  }
               } finally {
                  cursor.close();
               }
               return list;
            }
      }
   }

   // Queries that leave the statement open after reading release it here.
   @Override
   public void finalize() throws Throwable {
      // Runs only when the garbage collector finalizes this object, at a time the JVM chooses and
      // possibly never. Ids 13, 18, 22, 23, 24, 27 and 28 match the call() branches whose finally
      // blocks skip query.b(), and 29 falls in call()'s default CampaignLog branch. Each matched
      // case returns without calling super.finalize().
      switch (queryId) {
         case 13:
            query.b();
            return;
         case 18:
            query.b();
            return;
         case 22:
            query.b();
            return;
         case 23:
            query.b();
            return;
         case 24:
            query.b();
            return;
         case 27:
            query.b();
            return;
         case 28:
            query.b();
            return;
         case 29:
            query.b();
            return;
         default:
            // Every other id, including those whose call() branch already called query.b(), ends
            // here, so query.b() is not called a second time for them.
            super.finalize();
            return;
      }
   }
}
