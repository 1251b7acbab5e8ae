package com.talvalix.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;


/** The database opens once, at the schema version the backup code expects, with the tables the app's SQL names. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    @Test
    public void opensOnceWithTheTablesTheSqlNames() throws Exception {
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

    }
}
