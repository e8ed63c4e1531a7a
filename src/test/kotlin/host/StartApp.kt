package host

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.startApp
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): Robolectric plays the device. It
 * creates the manifest's Application, runs its App Startup provider as a device does at process
 * start, starts the manifest's launcher activity, prints the texts of the first screen (its
 * Compose semantics tree) and saves it as target/start-screen.png where native graphics are
 * available. The name matches none of surefire's test patterns, so the normal test run leaves it
 * out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The device's part first (the manifest's App Startup provider), then the launcher activity.
        val activity = startApp()
        // Let the first frames and the stores' first values arrive; the clock moves as on a device,
        // so the frames after the first are drawn too.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        println("Application: ${app.javaClass.name}")
        println("Activity: ${activity.javaClass.name}")
        println("First screen:")
        composeRoots(activity.window.decorView).forEach { root ->
            printTexts(root.semanticsOwner.unmergedRootSemanticsNode, "  ")
        }
        savePng(activity.window.decorView, File("target/start-screen.png"))
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun printTexts(node: SemanticsNode, indent: String) {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        texts.forEach { println(indent + it) }
        node.children.forEach { printTexts(it, if (texts.isEmpty()) indent else "$indent  ") }
    }

    private fun savePng(view: View, file: File) {
        try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved ${file.absolutePath} (${view.width}x${view.height})")
        } catch (e: Throwable) {
            println("No PNG (native graphics unavailable here): $e")
        }
    }
}
