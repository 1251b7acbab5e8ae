package com.talvalix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build links the app's manifest and resources with the libraries' so that Robolectric can host them. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void applicationStartsFromTheManifestWithItsLinkedResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.talvalix.app", app.getPackageName());
        assertEquals(app.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()));
        // Material views refuse a theme that isn't Material's: the app theme must link against the library's.
        View button = new MaterialButton(new ContextThemeWrapper(app, R.style.Theme_Talvalix));
        assertNotNull(button);
    }
}
