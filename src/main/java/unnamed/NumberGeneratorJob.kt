package unnamed

import com.talvalix.app.activities.NumberGeneratorActivity

class NumberGeneratorJob(val activity: NumberGeneratorActivity) {

  // Collects until the coroutine is cancelled
  suspend fun run(): Nothing {
    // Events go to ActivityFlowCollector, which holds this activity.
    AppEvents.generator.events.collect(ActivityFlowCollector(1, activity))
  }
}
