package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talvalix.stubs.LicenceServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The licence stays inactive whether the licence server refuses or cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class LicenseGateTest {
    @After
    public void clearSetting() {
        System.clearProperty("licence.server.url");
    }

    @Test
    public void licenceIsNotActiveWhenTheServerRefusesOrIsAbsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // Nothing listens at a stopped stand-in's address.
        LicenceServerStandIn gone = LicenceServerStandIn.start(0);
        gone.stop();
        System.setProperty("licence.server.url", gone.baseUrl());
        LicenseState absent = TrialLicenseManager.INSTANCE.checkTrialStatus(app);
        assertFalse(absent.active);
        assertFalse(LicenseGate.getLicenseInfo(app).active);

        LicenceServerStandIn standIn = LicenceServerStandIn.start(0);
        System.setProperty("licence.server.url", standIn.baseUrl());
        try {
            LicenseState refused = TrialLicenseManager.INSTANCE.checkTrialStatus(app);
            assertFalse(refused.active);
            assertEquals(LicenseStatus.UNLICENSED, refused.status);
            // The stand-in's refusal was received and recorded as a denial.
            assertTrue(refused.message.contains("Stand-in licence server"));
            assertFalse(LicenseGate.getLicenseInfo(app).active);
            assertEquals(GrantSource.NONE, LicenseGate.currentGrant(app).source);
        } finally {
            standIn.stop();
        }
    }
}
