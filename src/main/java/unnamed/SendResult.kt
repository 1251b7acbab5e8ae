package unnamed

/** What the record step (finalizeContactSend, finalizeCampaignSend) did with a send result; a superseded run's send is kept for audit only. */
enum class SendResult { COMMITTED, DUPLICATE, STALE_AUDIT_ONLY }
