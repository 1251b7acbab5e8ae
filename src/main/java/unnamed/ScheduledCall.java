/*
 * Captures the arguments for one deliver call on a campaign delivery controller and makes that
 * call when b() is invoked. It passes null for the two arguments it does not capture, then returns
 * ui2.a.
 */
package unnamed;

public final class ScheduledCall extends n21 implements yq0 {
    public final CampaignDeliveryController controller;
    public final long startValue;
    public final long endValue;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;

    public ScheduledCall(CampaignDeliveryController controller, long startValue, long endValue, boolean primaryFlag, boolean secondaryFlag) {
        super(0);
        this.controller = controller;
        this.startValue = startValue;
        this.endValue = endValue;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
    }

    /**
     * Each invocation repeats the delivery with the same stored values.
     */
    @Override
    public final Object b() {
        CampaignDeliveryController.deliver(this.controller, this.startValue, this.endValue, null, null, this.primaryFlag, this.secondaryFlag);
        return ui2.a;
    }
}
