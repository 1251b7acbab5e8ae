package unnamed

// The saver's filter chips; applyFilter branches on the ordinal.
enum class StatusFilter { ALL, IMAGES, VIDEOS }
