package app.result

/**
 * LoadResult carries no type parameter, so consumers must cast Success data.
 */
sealed class LoadResult {
  /**
   * Represents a successfully retrieved value.
   */
  data class Success<T>(val data: T) : LoadResult()

  /**
   * Represents a result without data.
   */
  object Empty : LoadResult()

  /**
   * Represents a request that failed for some reason.
   */
  data class Error(
    val throwable: Throwable,
    val message: String? = null,
  ) : LoadResult()
}
