package testing

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.performClick

/**
 * Taps the rightmost tappable node in the row that shows [text] (a top bar's icon buttons carry no
 * text or description to find them by).
 */
fun AndroidComposeTestRule<*, *>.tapRightmostInRowOf(text: String) {
    val row = onNode(hasText(text)).fetchSemanticsNode().boundsInRoot
    val button = onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .filter { it.boundsInRoot.center.y in row.top..row.bottom }
        .maxBy { it.boundsInRoot.left }
    onNode(SemanticsMatcher("rightmost beside $text") { it.id == button.id }).performClick()
    waitForIdle()
}
