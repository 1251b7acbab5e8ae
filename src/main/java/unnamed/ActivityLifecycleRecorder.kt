package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The application's activity callbacks: each screen's creation and end go into the flight recorder. */
class ActivityLifecycleRecorder(private val application: Application) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = record(activity, "ACTIVITY_CREATED")

    override fun onActivityDestroyed(activity: Activity) = record(activity, "ACTIVITY_DESTROYED")

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    private fun record(activity: Activity, event: String) {
        AppLog.log(LogLevel.INFO, "LIFECYCLE", event, activity.javaClass.name, mapOf("package" to application.packageName))
    }
}
