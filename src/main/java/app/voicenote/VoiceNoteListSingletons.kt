package app.voicenote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R

/** The centred contents of the voice-notes screen while it has no rows to list. */
object VoiceNoteListSingletons {
    /** Rows are still being read. */
    val NoVoiceNotesLambda: @Composable () -> Unit = { CircularProgressIndicator() }

    /** Every folder was read and none held a voice note. */
    val EmptyStateLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.no_voice_notes_found),
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun CenteredContent(content: @Composable () -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        content()
    }
}

/** [errMsg] with a button that opens the folder picker again. */
@Composable
fun ErrorContent(errMsg: String, onSearchForVoicenotes: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = errMsg, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
        Button(onClick = onSearchForVoicenotes, modifier = Modifier.padding(top = 16.dp)) {
            Text(stringResource(R.string.search_voice_notes))
        }
    }
}
