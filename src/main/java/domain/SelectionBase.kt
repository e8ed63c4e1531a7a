package domain

/**
 * A theme the user can select: a [PredefinedTheme] or a [UserRequestedTheme].
 */
sealed interface SelectionBase
