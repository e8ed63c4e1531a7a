/*
 * Renders a set of chat applications as a grid of small circular logos. ChatAppsChipsRow sets up
 * an adaptive grid and hands its scope to addChatAppItems, which adds one keyed, animated cell per
 * app. Each cell is drawn by SingleChatAppImage, which looks up the app's image resource through
 * the Koin-injected ChatAppHelper and shows it clipped to a circle.
 */
package app.chatselection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.chat3.ChatApplication
import app.chatui.ChatAppHelper
import org.koin.compose.koinInject
import androidx.compose.foundation.shape.CircleShape

/**
 * A lazy vertical grid of the logos of the given chat apps.
 */
@Composable
fun ChatAppsChipsRow(
    modifier: Modifier = Modifier,
    selectedAppsList: List<ChatApplication>
) {
    val itemSize = 24.dp
    // Icons are 80% of the cell height, so 24.dp cells hold 19.2.dp icons and leave a small margin
    // inside each cell.
    val iconSize = itemSize * 0.8f

    val paddingValues = PaddingValues(16.dp)
    // GridCells.Adaptive fits as many columns of at least 24.dp as the width allows after the
    // 16.dp padding and 4.dp gaps. The column count therefore changes with the available width.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(itemSize),
        modifier = modifier,
        contentPadding = paddingValues,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        addChatAppItems(
            selectedAppsList,
            itemSize = itemSize,
            iconSize = iconSize,
            this
        )
    }
}

private fun addChatAppItems(
    selectedAppsList: List<ChatApplication>,
    itemSize: Dp,
    iconSize: Dp,
    listScope: LazyGridScope
) {
    // Keys are package names, so the list must not hold two apps with the same package, because
    // lazy grids reject duplicate keys. animateItem also relies on these stable keys to animate
    // items that move.
    listScope.items(selectedAppsList, key = ::chatAppKey) { chatApp ->
        SingleChatAppImage(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemSize)
                .animateItem(),
            chatApp = chatApp,
            size = iconSize
        )
    }
}

/**
 * @param chatApp to create the key from
 * @return the key for the specified [ChatApplication]
 */
private fun chatAppKey(chatApp: ChatApplication) =
    chatApp.chatAppPackage.packageName

@Composable
private fun SingleChatAppImage(
    modifier: Modifier = Modifier,
    chatApp: ChatApplication,
    size: Dp
) {
    val chatAppHelper = koinInject<ChatAppHelper>()
    // The lookup is cached per package name and runs again only when a different app lands in this
    // cell.
    val appResId = remember(chatApp.chatAppPackage.packageName) {
        chatAppHelper.getAppResId(chatApp.chatAppPackage.packageName)
    }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        ImageComposable(
            resId = appResId,
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    }
}
