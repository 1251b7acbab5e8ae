package com.talvalix.app.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvalix.app.CampaignApplication
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import unnamed.ActivityCampaignDetailsBinding
import unnamed.CampaignDetailSection
import unnamed.CampaignDeliveryAdapter
import unnamed.CampaignDeliveryController
import unnamed.FastScrollHelper

class CampaignDetailsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCampaignDetailsBinding
    private val deliveryController = CampaignDeliveryController(this)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityCampaignDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.fabClose.setOnClickListener { finish() }

        val campaignId = intent.getLongExtra("campaign_id", -1L)
        if (campaignId <= 0L) {
            finish()
            return
        }

        val adapter = CampaignDeliveryAdapter() { entry ->
            val part = (entry as CampaignDetailSection).retryPart
            if (part != null) {
                deliveryController.startRetry(part.campaignId, part.runId, part.campaignType == "CONTACTS", part.status == "UNCERTAIN" || part.status == "SENDING")
            }
        }

        binding.rvCampaignDetails.layoutManager = LinearLayoutManager(this)
        binding.rvCampaignDetails.adapter = adapter
        binding.fastScroll.let { fastScroll ->
            FastScrollHelper.attach(
                binding.rvCampaignDetails,
                fastScroll.fastScrollTrack,
                fastScroll.fastScrollThumb,
                fastScroll.scrollBubbleCard,
                fastScroll.scrollBubbleText,
                fastScroll.quickJumpLayout,
                fastScroll.jumpTopButton,
                fastScroll.jumpBottomButton
            )
        }

        val application = application as CampaignApplication
        val dao = application.getDatabase().deliveryDao()

        lifecycleScope.launch {
            val sets = application.getRepository().getImportedNumbersFlow(campaignId).firstOrNull() ?: emptySet()
            deliveryController.showImportedNumbers(adapter, sets)
            dao.getDeliveriesFlow(campaignId).collectLatest { list ->
                deliveryController.showDeliveries(adapter, list)
            }
        }
    }
}
