/*
 * Serializable tab enum in which each entry pairs a drawable and a string resource for the tab's
 * icon and label.
 */
package statuses.data

import kotlinx.serialization.Serializable
import app.resources.Drawables
import app.resources.StringResources

@Serializable
enum class StatusesTab(val iconRes: Int, val textRes: Int) {
    Preview(Drawables.ic_preview, StringResources.preview),
    Downloaded(Drawables.ic_downloaded, StringResources.downloaded)
}
