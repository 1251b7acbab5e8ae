package unnamed

import android.os.CancellationSignal

suspend fun campaignContactsQuery(holder: DatabaseHolder, campaignId: Long): Any? {
        // Both placeholders take the same campaignId; UNION also drops contact ids found in both
        // recipients and logs.
        val query = SqlQuery.dup(
            2,
            "SELECT * FROM contacts WHERE id IN (" +
            "SELECT contactId FROM campaign_recipients WHERE campaignId=? " +
            "UNION SELECT contactId FROM logs WHERE campaignId=?" +
            ")"
        )
        query.bindLong(1, campaignId)
        query.bindLong(2, campaignId)

        val signal = CancellationSignal()
        return executeWithCancellation(
            holder.database,
            signal,
            CampaignQueryTask(holder, query, 10)
        )
    }
