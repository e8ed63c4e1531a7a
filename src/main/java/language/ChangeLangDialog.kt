/*
 * Shows a full-width dialog that lists the language pairs from LanguageManager and marks with a
 * selected radio button the pair whose first element equals the current language. The list and the
 * current value are read once. They pass through LanguageListContent into buildLanguageList, which
 * emits one LanguageRow per pair. Tapping a row stores that pair's first element through
 * LanguageManager and starts ComposeMainActivity.
 */
package language

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.language.LanguageManager
import app.ui.commons.HorizontalSpaceWithModifier
import com.taldelia.nobluetick.activities.ComposeMainActivity

/**
 * Диалог выбора языка приложения.
 */
@Composable
fun ChangeLangDialog(
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // The first element of each pair is the value compared with the current language and stored on
    // tap, while both elements are shown as text.
    val languages = remember { LanguageManager.supportedLanguages }
    // remember keeps this value while the dialog stays in composition, so the marked row does not
    // move after a tap; the new choice appears only once the main screen is restarted.
    val current = remember { LanguageManager.currentLanguage(context) }
    // usePlatformDefaultWidth = false removes the platform's dialog width limit, so the Surface
    // spans the window minus its 24 dp padding.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 24.dp),
            tonalElevation = 8.dp
        ) {
            LanguageListContent(languages, context, current)
        }
    }
}

@Composable
private fun LanguageListContent(
    languages: List<Pair<String, String>>,
    context: Context,
    current: String,
) {
    LazyColumn {
        // The LazyColumn receiver is passed explicitly, so the item-building code can live in a
        // plain, non-composable function.
        buildLanguageList(languages, current, context, this)
    }
}

private fun buildLanguageList(
    languages: List<Pair<String, String>>,
    current: String,
    context: Context,
    lazyListScope: LazyListScope
) {
    lazyListScope.items(languages) { language ->
        val isCurrent = language.first == current
        // Matching is exact string equality, so a pair whose first element differs from current
        // even by letter case is shown unselected.
        LanguageRow(isCurrent, language) {
            LanguageManager(context).setLanguage(language.first)
            // Restart the main screen so the new language is applied
            context.startActivity(
                Intent(context, ComposeMainActivity::class.java).apply {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is
                    // not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }
    }
}

@Composable
private fun LanguageRow(isCurrent: Boolean, name: Pair<String, String>, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // onClick = null makes the radio button display-only, so a tap anywhere in the row reaches
        // the row's clickable handler.
        RadioButton(selected = isCurrent, onClick = null)
        HorizontalSpaceWithModifier(width = 24.dp)
        // The first text is the same element used for matching and storing, and the second element
        // follows after a 16 dp gap.
        Text(
            text = name.first,
            style = MaterialTheme.typography.bodyLarge
        )
        HorizontalSpaceWithModifier(width = 16.dp)
        Text(
            text = name.second,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
