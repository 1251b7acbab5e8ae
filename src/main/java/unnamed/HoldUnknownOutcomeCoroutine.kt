/*
 * After a dispatch exception, holds the contact's outcome as unknown, storing the exception's
 * simple class name and the gate's clock time. It then logs a warning with the job id.
 */
package unnamed

import com.talvalix.app.phase2.Phase2JobRecord

internal suspend fun holdUnknownOutcome(
    gate: Phase2DispatchGate,
    contactId: String,
    exception: Exception,
    job: Phase2JobRecord
) {
    gate.store.holdOutcome(
        contactId,
        "OUTCOME_UNKNOWN_HOLD",
        exception.javaClass.simpleName,
        gate.clock()
    )

    AppLog.log(
        LogLevel.WARNING,
        "PHASE2_FLOW",
        "DISPATCH_EXCEPTION_HELD",
        "jobId=${job.serverJobId} exception=${exception.javaClass.simpleName}; promoted to OUTCOME_UNKNOWN_HOLD"
    )
}
