package unnamed

class FileImportException(message: String) : Exception(message)
