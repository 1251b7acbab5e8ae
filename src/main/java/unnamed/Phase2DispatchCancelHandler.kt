/*
 * Records a dispatch cancelled midway. The job is held in the store as outcome unknown for the
 * manager's current hold duration, then a warning is logged with the server job id.
 */
package unnamed

import com.talvalix.app.phase2.Phase2JobRecord

class Phase2DispatchCancelHandler(
    val manager: DispatchContext,
    val jobKey: String,
    val record: Phase2JobRecord
) {
    suspend fun handle() {
        manager.store.holdUnknownOutcome(
            jobKey,
            "OUTCOME_UNKNOWN_HOLD",
            "CANCELLED_MID_DISPATCH",
            manager.holdMillis.get()
        )
        AppLog.log(
            LogLevel.WARNING, "PHASE2_FLOW", "DISPATCH_CANCELLED_HELD",
            "jobId=" + record.serverJobId + " interrupted mid-dispatch; promoted to OUTCOME_UNKNOWN_HOLD",
            LogTarget.DEFAULT
        )
    }
}
