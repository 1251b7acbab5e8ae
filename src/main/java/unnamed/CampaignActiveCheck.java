/*
 * Zero-argument check that the stored id matches both the service's runGeneration and the
 * runGeneration of the snapshot held by CampaignHolder.
 */
package unnamed;

import com.talvalix.app.services.CampaignService;
import kotlin.jvm.internal.Lambda;

/**
 * Tells whether the given run is still the current one.
 */
public final class CampaignActiveCheck extends Lambda<Boolean> implements ClockFunction {
    public final CampaignService service;
    public final long campaignId;

   public CampaignActiveCheck(CampaignService service, long campaignId) {
      super(0);
      this.service = service;
      this.campaignId = campaignId;
   }

   @Override
   public final Boolean invoke() {
      boolean active;
      // Both sources must agree, so a matching service generation with a missing or different
      // snapshot still yields false.
      if (this.service.runGeneration == this.campaignId) {
         RunSnapshot snapshot = CampaignHolder.INSTANCE.getCurrentRun();
         if (snapshot != null && snapshot.runGeneration == this.campaignId) {
            active = true;
            return active;
         }
      }

      active = false;
      return active;
   }
}
