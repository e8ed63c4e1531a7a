/*
 * Defines the no-argument callback type used to request a data refresh.
 */
package app.settings2

typealias RefreshDataFunction = () -> Unit
