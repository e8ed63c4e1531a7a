/*
 * Immutable pair telling the caller whether to proceed, together with a reason text.
 */
package app.license

data class KeepGoingWrapper(
    val isKeepGoing: Boolean,
    val message: String
) {
    override fun toString(): String {
        return "IsKeepGoingWrapper(" +
                "isKeepGoing=$isKeepGoing, " +
                "message=$message" +
                ")"
    }
}
