/*
 * Builds a greeting the first time it is read, from a string resource with a fixed suffix
 * appended, and returns the same string on later reads.
 */
package greeting

import android.content.Context
import app.resources.StringResources

class GreetingHolder(private val context: Context) {

    private val suffix = " 🙏"

    val greeting by lazy {
        buildGreeting()
    }


    private fun buildGreeting(): String {
        return context.getString(StringResources.greetingText) + suffix
    }

}
