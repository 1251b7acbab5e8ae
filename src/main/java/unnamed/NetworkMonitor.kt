/*
 * Supplies StateTracker with network state read from ConnectivityManager, and starts or stops
 * tracking by registering or unregistering one callback. IllegalArgumentException and
 * SecurityException from either call are caught, so neither method throws them.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager

class NetworkMonitor(context: Context, taskExecutor: TaskRunner) : StateTracker(context, taskExecutor) {
    val connectivityManager = appContext.getSystemService("connectivity") as ConnectivityManager

    /**
     * The same instance goes to both register and unregister, so it must not be recreated between
     * them.
     */
    val networkCallback = ConnectivityCallback(0, this)

    override fun getCurrentState() = NetworkStates.getState(connectivityManager)

    override fun startTracking() {
        try {
            WorkLogger.get()
            DefaultNetworkCallbacks.register(connectivityManager, networkCallback)
        } catch (e: IllegalArgumentException) {
            WorkLogger.get()
        } catch (e: SecurityException) {
            WorkLogger.get()
        }
    }

    override fun stopTracking() {
        try {
            WorkLogger.get()
            NetworkCallbacks.unregister(connectivityManager, networkCallback)
        } catch (e: IllegalArgumentException) {
            WorkLogger.get()
        } catch (e: SecurityException) {
            WorkLogger.get()
        }
    }
}
