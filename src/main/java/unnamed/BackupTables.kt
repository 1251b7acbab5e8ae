package unnamed

/** The tables a backup carries, and the id column of those whose rows are linked on restore. */
object BackupTables {
    @JvmField val TABLES: List<String> = listOf("generated_numbers", "campaigns", "contacts", "campaign_runs", "logs", "campaign_recipients", "campaign_checkpoints", "campaign_in_flight_attempts", "campaign_delivery_parts")
    @JvmField val tableNames: List<String> = TABLES
    @JvmField val idColumns: Map<String, String> = mapOf("campaigns" to "id", "contacts" to "id", "campaign_runs" to "runId", "logs" to "id")
}
