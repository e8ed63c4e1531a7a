/*
 * Draws a 64 dp top bar with a back arrow button, a title filling the middle and caller actions on
 * the right. Each alias parameter defaults to the one before it, and only the last name in each
 * chain is read.
 */
package app.ui.commons

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * If a caller passes two aliases from one chain, the later-declared one wins. For example, onBack
 * = a with onBackClicked = b makes the button call b, and a never runs.
 */
@Composable
fun CustomTopAppBar(
    modifier: Modifier = Modifier,
    title: String = "",
    textStyle: TextStyle = MaterialTheme.typography.titleLarge,
    fontFamily: FontFamily = FontFamily.Default,
    elevation: Dp = 6.dp,
    actions: @Composable RowScope.() -> Unit = {},
    // Other names callers give the title, the actions, the back icon size and the back action.
    backButtonTitle: String = title,
    actionContent: @Composable RowScope.() -> Unit = actions,
    trailingIconActions: @Composable RowScope.() -> Unit = actionContent,
    iconSize: Dp = 24.dp,
    onBack: () -> Unit = {},
    onBackClick: () -> Unit = onBack,
    onLeftIconClick: () -> Unit = onBackClick,
    onBackClicked: () -> Unit = onLeftIconClick
) {
    // The height stays fixed whatever the title style or icon size.
    Surface(
        modifier = modifier.fillMaxWidth().height(64.dp),
        shadowElevation = elevation
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = { onBackClicked() }
            ) {
                // iconSize resizes only the drawn arrow, not the IconButton around it.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    modifier = Modifier.size(iconSize)
                )
            }
            // weight(1f) gives the title all the width left by the button and the actions, which
            // pushes the actions to the right edge. An empty title still takes that space.
            Text(
                text = backButtonTitle,
                modifier = Modifier.padding(horizontal = 8.dp).weight(1f),
                fontFamily = fontFamily,
                style = textStyle
            )

            // This runs in RowScope, so the actions may use Row modifiers such as weight.
            trailingIconActions()
        }
    }
}
