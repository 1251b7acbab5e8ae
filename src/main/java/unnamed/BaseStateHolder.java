/*
 * Abstract extension point that adds nothing beyond what CampaignUtils supplies to subclasses.
 */
package unnamed;

public abstract class BaseStateHolder extends CampaignUtils {}
