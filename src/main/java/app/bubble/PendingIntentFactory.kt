package app.bubble

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Factory for creating platform-specific PendingIntents.
 * Handles Android version differences and security requirements.
 */
object PendingIntentFactory {

    // No-op; the message is never evaluated.
    fun logDebug(block: () -> String) {
    }

    /**
     * All calls use request code 0. Launch intents equal under Intent.filterEquals therefore share
     * one PendingIntent, and below S, FLAG_UPDATE_CURRENT replaces its extras with the latest
     * ones.
     */
    fun createPendingIntent(context: Context, launchIntent: Intent): PendingIntent {
        val resultIntent = TaskStackBuilder.create(context)
        resultIntent.addNextIntentWithParentStack(launchIntent)

        // Use platform-appropriate flags
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultIntent.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)
        } else {
            resultIntent.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * Unlike createPendingIntent, no parent stack is added, so back navigation leaves the app.
     */
    fun createChatPendingIntent(context: Context, launchIntent: Intent): PendingIntent {
        val resultIntent = TaskStackBuilder.create(context)
        resultIntent.addNextIntent(launchIntent)
        // logDebug never runs its block; the id lookup also sets the request code on S and above.
        logDebug { "intents count: ${resultIntent.intentCount}" }
        val id = launchIntent.extras
            ?.getString("INTENT_EXTRA_CHAT_MESSAGE_KEY", "NO ID")
        logDebug { "id ---> $id" }
        resultIntent.intents.forEach { intent ->
            val id = intent.extras?.getString("INTENT_EXTRA_CHAT_MESSAGE_KEY", "NO ID")
            logDebug { "id in array: $id" }
        }
        // Use platform-appropriate flags
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // This is mutable on S and above, unlike createPendingIntent, so the sender can fill
            // in the intent.
            resultIntent.getPendingIntent(id.hashCode(), PendingIntent.FLAG_MUTABLE)
        } else {
            resultIntent.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
