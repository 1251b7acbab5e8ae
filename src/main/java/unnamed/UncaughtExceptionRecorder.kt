package unnamed

/**
 * The app's default crash handler: records the crash in the flight recorder, writes it out at once and hands the
 * crash on to the handler that was installed before (LicenseRequest.previousHandler).
 */
class UncaughtExceptionRecorder : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            AppLog.log(
                LogLevel.WARNING,
                "CRASH",
                "UNCAUGHT_EXCEPTION",
                "${throwable.javaClass.name} on ${thread.name}: ${throwable.message}",
                mapOf("stack" to throwable.stackTraceToString())
            )
            AppLog.flushPending()
        } finally {
            LicenseRequest.previousHandler?.uncaughtException(thread, throwable)
        }
    }
}
