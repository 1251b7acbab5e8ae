package unnamed

/**
 * The app's default crash handler: records the crash in the flight recorder (its class and first frames, never its
 * message: LogRedactor.describeThrowable), writes it out at once and hands the
 * crash on to the handler that was installed before (LicenseRequest.previousHandler).
 */
class UncaughtExceptionRecorder : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            AppLog.log(
                LogLevel.WARNING,
                "CRASH",
                "UNCAUGHT_EXCEPTION",
                LogRedactor.describeThrowable(throwable),
                mapOf("thread" to thread.name)
            )
            AppLog.flushPending()
        } finally {
            LicenseRequest.previousHandler?.uncaughtException(thread, throwable)
        }
    }
}
