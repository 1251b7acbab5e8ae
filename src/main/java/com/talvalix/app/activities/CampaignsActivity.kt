package com.talvalix.app.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvalix.app.CampaignApplication
import com.talvalix.app.models.Campaign
import com.talvalix.app.services.CampaignService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityCampaignsBinding
import unnamed.AppFlags
import unnamed.CampaignAdapter
import unnamed.CampaignDeliveryController
import unnamed.CampaignsCoroutine
import unnamed.CampaignsNavListener
import unnamed.campaignsScreenCoroutine
import unnamed.restartCampaign

/** The campaigns list: every campaign with its status and actions, reached from the bottom navigation's Campaigns tab. */
class CampaignsActivity : AppCompatActivity() {
    lateinit var binding: ActivityCampaignsBinding
    lateinit var adapter: CampaignAdapter
    @JvmField val lifecycleHelper = CampaignDeliveryController(this)
    @JvmField var confirmDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCampaignsBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        adapter = CampaignAdapter(CampaignAdapter.diffCallback)
        adapter.onRowClick = { openDetails(it as Campaign) }
        adapter.onStatsClick = { openDetails(it as Campaign) }
        adapter.onStatusToggle = { toggle(it as Campaign) }
        adapter.onDelete = { repositoryCall { dao.deleteCampaign((it as Campaign).id) } }
        adapter.onDuplicate = {
            val campaign = it as Campaign
            repositoryCall { saveCampaign(campaign.copy(id = 0, title = campaign.title + " (copy)", campaignStatus = "PENDING", createdAt = System.currentTimeMillis())) }
        }
        binding.rvCampaigns.layoutManager = LinearLayoutManager(this)
        binding.rvCampaigns.adapter = adapter
        binding.btnBack.setOnClickListener(CampaignsNavListener(this, 0))
        binding.btnNewCampaign.setOnClickListener(CampaignsNavListener(this, 1))
        val nav = binding.bottomNav
        nav.navHome.setOnClickListener(CampaignsNavListener(this, 2))
        nav.navContacts.setOnClickListener(CampaignsNavListener(this, 3))
        nav.navSettings.setOnClickListener(CampaignsNavListener(this, 4))
        lifecycleScope.launch { campaignsScreenCoroutine(this@CampaignsActivity) }
        lifecycleScope.launch(Dispatchers.IO, block = CampaignsCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun isBackupRunning(): Boolean = AppFlags.backupInProgress

    private fun repositoryCall(block: suspend unnamed.CampaignRepository.() -> Unit) {
        lifecycleScope.launch { (application as CampaignApplication).getRepository().block() }
    }

    private fun openDetails(campaign: Campaign) =
        startActivity(Intent(this, CampaignDetailsActivity::class.java).putExtra("campaign_id", campaign.id))

    /** The row's status action: pause a running campaign, unschedule a scheduled one, else start, resume or re-run it. */
    private fun toggle(campaign: Campaign) {
        when (campaign.campaignStatus) {
            // The engine sees PAUSED before its next contact, records the run as paused and stops itself.
            "RUNNING" -> repositoryCall { updateCampaignStatus(campaign.id, "PAUSED") }
            "SCHEDULED" -> repositoryCall { updateCampaignStatus(campaign.id, "PENDING") }
            else -> campaignAction(campaign = campaign, forceFull = false)
        }
    }

    /** Starts [campaign]: in full when [forceFull], else after the re-run and in-flight checks. */
    fun campaignAction(campaign: Campaign, forceFull: Boolean) {
        if (forceFull) startCampaign(this, campaign, false, true)
        else lifecycleScope.launch { restartCampaign(campaign, true) }
    }

    companion object {
        @JvmField val defaultFlag = 0

        /** Starts the sending engine on [campaign], as MainActivity.startCampaign does; refused while a backup runs. */
        @JvmStatic
        fun startCampaign(activity: CampaignsActivity, campaign: Campaign, hasRunHistory: Boolean, forceFull: Boolean) {
            if (activity.isBackupRunning()) {
                Toast.makeText(activity, "A backup is running. Start the campaign when it has finished.", Toast.LENGTH_LONG).show()
                return
            }
            ContextCompat.startForegroundService(
                activity,
                CampaignService.startIntent(activity, campaign.id, skipCheckpoint = forceFull, resume = hasRunHistory && campaign.campaignStatus == "PAUSED")
            )
        }
    }
}
