package grid

/** Sizes counted in dp, as plain numbers (16 dp is 16f). */
object Dimens {
    fun dp(value: Int): Float = value.toFloat()
}
