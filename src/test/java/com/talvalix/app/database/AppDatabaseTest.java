package com.talvalix.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import unnamed.CampaignRepository;

/** The database opens with the tables the app's SQL names, and orphaned RUNNING campaigns get paused. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    @Test
    public void opensWithTheTablesTheSqlNamesAndPausesOrphanedCampaigns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase database = AppDatabase.getInstance(app);
        assertSame(database, AppDatabase.getInstance(app));
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        assertEquals(13, db.getVersion());

        Set<String> tables = new HashSet<>();
        try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type='table'")) {
            while (cursor.moveToNext()) tables.add(cursor.getString(0));
        }
        for (String table : new String[] {"contacts", "campaigns", "logs", "campaign_runs", "campaign_recipients",
                "campaign_checkpoints", "campaign_in_flight_attempts", "campaign_delivery_parts", "generated_numbers",
                "generated_phonebook_jobs", "backup_restore_journal", "backup_restore_links"}) {
            assertTrue(table, tables.contains(table));
        }

        db.execSQL("INSERT INTO campaigns(id,title,messageText,batchSize,minDelaySeconds,maxDelaySeconds,batchDelayMinutes,"
                + "campaignStatus,targetGroupTag,targetStatus,targetLimit,targetOffset,campaignType,targetAppPackage,mediaType,"
                + "sendTextFirst,enableMediaCaptions,messageRotationMode,groupSequence,createdAt) "
                + "VALUES(1,'t','m',1,1,2,1,'RUNNING','ALL','PENDING',0,0,'CONTACTS','p','NONE',0,1,'RANDOM',0,0)");
        CampaignRepository repository = new CampaignRepository(database.campaignDao());
        Object paused = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.pauseOrphanedRunningCampaigns(continuation));
        assertEquals(1, paused);
        try (Cursor cursor = db.query("SELECT campaignStatus FROM campaigns WHERE id=1")) {
            assertTrue(cursor.moveToFirst());
            assertEquals("PAUSED", cursor.getString(0));
        }
    }
}
