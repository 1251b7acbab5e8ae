package unnamed

import kotlinx.coroutines.sync.Mutex

/** One backup or restore at a time. */
object BackupLock {
    @JvmField val mutex = Mutex()
}
