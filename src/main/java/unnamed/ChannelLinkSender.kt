package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import com.talvalix.app.automation.WhatsAppAccessibilityService
import com.talvalix.app.models.Campaign
import com.talvalix.app.models.CampaignDeliveryPart
import com.talvalix.app.services.CampaignService
import java.io.File

/**
 * Sends one share ([share], SendSession's) to the campaign's WhatsApp package: a text part's text, or the files by content
 * URI through the app's FileProvider (ACTION_SEND for one, ACTION_SEND_MULTIPLE for several, read permission granted);
 * then the accessibility service works the share screens (MessageWorkflow), picking [title].
 */
class ChannelLinkSender(
    private val service: CampaignService,
    private val campaign: Campaign,
    private val share: List<CampaignDeliveryPart>,
    private val title: String,
    private val requestCode: Int,
    private val timeoutMs: Long,
) {
    /** Opens the share and has it worked; its ShareFlowState, finished, goes to the request's listener, whose result is returned. */
    suspend fun reopenNativeAddress(request: LinkRequest): Any? {
        val flow = ShareFlowState()
        val files = share.filter { it.mediaPath.isNotEmpty() }.map { File(it.mediaPath) }
        val opened = files.all { it.isFile } && try {
            val uris = files.map { FileProvider.getUriForFile(service, AUTHORITY, it) }
            val intent = when (uris.size) {
                0 -> Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share[0].messageText)
                1 -> Intent(Intent.ACTION_SEND).setType(share[0].mimeType).putExtra(Intent.EXTRA_STREAM, uris[0])
                else -> Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            }
            service.startActivity(intent.setPackage(campaign.targetAppPackage).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: IllegalArgumentException) {
            // A file outside the provider's paths.
            false
        }
        val service = WhatsAppAccessibilityService.instance
        // Media has a preview for its caption; a text share and an audio file have none.
        val caption = share[0].messageText.takeIf { files.isNotEmpty() && share[0].kind != "AUDIO" }
        if (opened && service != null) MessageWorkflow(service, PickerSession(campaign.targetAppPackage, flow, requestCode, caption, timeoutMs), mutableListOf(title)).launchWorkflow()
        flow.finished = true
        @Suppress("UNCHECKED_CAST")
        return (request.target as (Any?) -> Any?)(flow)
    }

    private companion object {
        /** The FileProvider that the manifest declares. */
        const val AUTHORITY = "com.talvalix.app.fileprovider"
    }
}
