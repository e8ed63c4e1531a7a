/*
 * Provides the chats search field. It keeps the typed query itself, reports every edit to the
 * caller, and takes focus as soon as it appears.
 */
package ip

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.res.stringResource
import app.R

/**
 * The chats search field that replaces the top-bar title: every change of the text is passed to
 * onSearch; the close button clears the query and closes the field.
 */
@Composable
fun RowScope.MainSearchBar(
    onClose: () -> Unit,
    onSearch: (String) -> Unit,
) {
    // rememberSaveable keeps the query across configuration changes, so the field does not reset
    // when the screen is recreated.
    var query by rememberSaveable { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once when the field enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // The local query is updated before onSearch, so the field shows the same text the caller was
    // given. The container colours are transparent so the field blends into the top bar.
    TextField(
        value = query,
        onValueChange = {
            query = it
            onSearch(it)
        },
        modifier = Modifier
            .weight(1f)
            .focusRequester(focusRequester),
        singleLine = true,
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
        trailingIcon = {
            IconButton(onClick = {
                query = ""
                onSearch("")
                onClose()
            }) {
                // The button clears the query and reports the empty string before calling onClose,
                // so the caller can reset its results before the field goes away.
                Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.close_search))
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
        ),
    )
}
