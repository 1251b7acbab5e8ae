package unnamed

/** Runs SQL with its values bound as parameters. */
interface SqlExecutor {
    fun queryLong(sql: String, args: List<Any?>): Long?

    fun execute(sql: String, args: List<Any?>)
}
