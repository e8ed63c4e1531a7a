/*
 * Sealed root of drawer rows; each subtype supplies a label string.
 */
package app.navdrawer

sealed class NavDrawerItem(val label: String)
