/*
 * Sealed marker for status entries, so a when over it can be exhaustive.
 */
package statuses.data

import kotlinx.serialization.Serializable

@Serializable
sealed interface SealedStatusData
