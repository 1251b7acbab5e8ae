package unnamed

enum class ServiceActionResult { SUCCESS, FAILURE }
