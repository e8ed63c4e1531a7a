/*
 * Defines the callback type that reports a new grid item size state.
 */
package app.settings2

import app.media.SingleItemInGridSizeChangeState

typealias GridChangeFunction = (params: SingleItemInGridSizeChangeState) -> Unit
