package unnamed

import com.talvalix.app.activities.NumberGeneratorActivity

// Creates a NumberGeneratorJob and runs it for this activity
public suspend fun NumberGeneratorActivity.generateCoroutine() {
    var job = NumberGeneratorJob(this, null)
    // Runs NumberGeneratorJob for this activity through Assertions.runWithLifecycle.
    Assertions.runWithLifecycle(this, job)
}
