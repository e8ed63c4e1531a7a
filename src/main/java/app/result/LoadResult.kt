package app.result

/**
 * The outcome of a load: Success carries the data of type [T].
 */
sealed class LoadResult<out T> {
  /**
   * Represents a successfully retrieved value.
   */
  data class Success<T>(val data: T) : LoadResult<T>()

  /**
   * Represents a result without data.
   */
  object Empty : LoadResult<Nothing>()

  /**
   * Represents a load still running.
   */
  object Loading : LoadResult<Nothing>()

  /**
   * Represents a request that failed for some reason.
   */
  data class Error(
    val throwable: Throwable,
    val message: String? = null,
  ) : LoadResult<Nothing>()
}
