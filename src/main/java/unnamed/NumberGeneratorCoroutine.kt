package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.talvalix.app.activities.NumberGeneratorActivity

// Creates a NumberGeneratorJob and runs it for this activity
public suspend fun NumberGeneratorActivity.generateCoroutine() {
    var job = NumberGeneratorJob(this)
    // Runs NumberGeneratorJob for this activity while it is started.
    repeatOnLifecycle(Lifecycle.State.STARTED) { job.run() }
}
