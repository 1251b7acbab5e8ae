package unnamed

import android.content.Context
import android.util.Log
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * The app's flight recorder: entries are queued as JSON lines and appended to files/blackbox.log by
 * flushPending, which the start runs once and the heartbeat runs on a fixed period. Messages and extras are
 * redacted (LogRedactor) before they are queued or printed.
 */
object AppLog {
    const val FILE_NAME = "blackbox.log"
    private const val HEARTBEAT_MS = 30_000L

    @Volatile
    var context: Context? = null
    val started = AtomicBoolean(false)
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    var job: Job? = null
    private val pending = ConcurrentLinkedQueue<String>()

    fun log(level: LogLevel, tag: String, event: String, message: String, extras: Map<String, Any?>) {
        val entry = JSONObject()
            .put("ts", System.currentTimeMillis())
            .put("level", level.name)
            .put("tag", tag)
            .put("event", event)
            .put("message", LogRedactor.redact(message))
            .put("extras", JSONObject(LogRedactor.redactMap(extras.mapValues { it.value.toString() })))
        pending.add(entry.toString())
        Log.println(if (level == LogLevel.WARNING) Log.WARN else Log.INFO, tag, "$event: " + LogRedactor.redact(message))
    }

    /** Appends the queued entries to the recorder file; they stay queued while no context is set. */
    fun flushPending() {
        val ctx = context ?: return
        val file = File(ctx.filesDir, FILE_NAME)
        synchronized(this) {
            while (true) {
                val line = pending.poll() ?: break
                file.appendText(line + "\n")
            }
        }
    }

    suspend fun runHeartbeat() {
        while (true) {
            delay(HEARTBEAT_MS)
            flushPending()
        }
    }
}
