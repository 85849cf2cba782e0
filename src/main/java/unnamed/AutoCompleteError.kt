/*
 * Groups failures of suggestion lookup into one sealed exception family, each subclass carrying
 * only a message string.
 */
package unnamed

sealed class AutoCompleteError(override val message: String): Exception(message) {
    class InvalidURL(message: String) : AutoCompleteError(message)
    class InvalidData(message: String) : AutoCompleteError(message)
    class FailToDecodeData(message: String) : AutoCompleteError(message)
    class FailedToRetrieveData(message: String) : AutoCompleteError(message)
    class SerializationError(message: String) : AutoCompleteError(message)
}
