package app.chat3

/**
 * Sealed, so a when over UiText needs no else branch while Res is the only subclass.
 */
sealed class UiText {
    data class Res(val value: Int) : UiText()
}
