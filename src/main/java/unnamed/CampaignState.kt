package unnamed

/** A flag shared by a dialog's buttons: true while its save runs. */
class CampaignState {
    @JvmField var value = false
}
