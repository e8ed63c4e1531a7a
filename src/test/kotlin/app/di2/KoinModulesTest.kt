package app.di2

import androidx.lifecycle.SavedStateHandle
import androidx.work.ListenableWorker
import app.bubble.BubbleNotificationBuilder
import app.chat2.ChatDeleteViewModel
import app.chat4.ChatMessage
import app.media.MediaType
import app.mediapicker.MediaViewModel
import app.navigation.AppDestination.BackupRoute
import app.notifications2.NotificationDecider
import app.settings2.StatusesViewModel
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria
import org.junit.After
import testing.stopApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import statuses.data.StatusesTab

/**
 * With the app started (MyAppClass loads the 18 modules), every definition resolves. Callers'
 * parameters are given as the screens and the service pass them.
 */
@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {

    @After
    fun stop() {
        stopApp()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        val koin = GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        val failures = definitions
            // WorkManager builds the worker with its own WorkerParameters.
            .filterNot { ListenableWorker::class.java.isAssignableFrom(it.primaryType.java) }
            .mapNotNull { definition ->
                runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) { parametersFor(definition) } }
                    .exceptionOrNull()?.let { "${definition.primaryType.simpleName}: ${generateSequence(it) { e -> e.cause }.last()}" }
            }
        assertEquals(emptyList<String>(), failures)
    }

    private fun parametersFor(definition: BeanDefinition<*>): ParametersHolder {
        val message = ChatMessage("1", "com.whatsapp", "Ann", "hi", 0L, null, null, false)
        return when (definition.primaryType) {
            StatusesViewModel::class -> parametersOf("content://statuses", StatusesTab.entries.first())
            MediaViewModel::class -> parametersOf(
                BackupRoute("content://media/1", 0, MediaType.entries.first(), MediaTimeRangeFilter.All, SortingCriteria.entries.first())
            )
            ChatDeleteViewModel::class -> parametersOf(listOf("1"))
            // The notification decider and the bubble builder are built per message.
            NotificationDecider::class, BubbleNotificationBuilder::class -> parametersOf(message)
            // The chat and message screens pass their id; the rest take a SavedStateHandle.
            else -> parametersOf("com.whatsapp", SavedStateHandle())
        }
    }
}
