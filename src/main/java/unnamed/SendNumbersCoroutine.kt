package unnamed

/**
 * Passes the numbers and file name on to the repository's export handler.
 */
internal suspend fun sendNumbers(repository: CampaignRepository, numbers: List<String>, fileName: String) {
    // Numbers and file name pass through unchanged, in the order given.
    repository.exportNumbersToFile(numbers, fileName)
}
