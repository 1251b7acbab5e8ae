package unnamed

/** One phonebook progress snapshot (PhonebookProgressUpdate shows it). */
class ImportProgress(@JvmField val processed: Int, @JvmField val total: Int, @JvmField val saved: Int, @JvmField val existing: Int)
