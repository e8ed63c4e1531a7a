/*
 * Defines the callback type used to apply a StatusesMediaType filter.
 */
package app.settings2

import statuses.data.StatusesMediaType

typealias FilterUpdateFunction = (type: StatusesMediaType) -> Unit
