package com.talvalix.app;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppLog;
import unnamed.LogLevel;
import unnamed.SecureWindowHelper;

/** Parts that the application's start joins: FLAG_SECURE on every screen, the flight recorder. */
@RunWith(RobolectricTestRunner.class)
public class StartPartsTest {
    @Test
    public void registeredSecureWindowHelperSecuresEveryScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new SecureWindowHelper());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void flightRecorderWritesQueuedEntriesOnFlush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLog.INSTANCE.log(LogLevel.WARNING, "LIFECYCLE", "QUEUED_BEFORE_CONTEXT", "held", Collections.emptyMap());
        AppLog.INSTANCE.setContext(app);
        AppLog.INSTANCE.flushPending();
        String written = new String(Files.readAllBytes(new File(app.getFilesDir(), AppLog.FILE_NAME).toPath()));
        assertTrue(written.contains("\"event\":\"QUEUED_BEFORE_CONTEXT\"") && written.contains("\"level\":\"WARNING\""));
    }
}
