/*
 * Holds three composable renderers for a custom filter: a title, a subtitle and a one-line footer.
 * Each is stored once as a lambda in the object, and each getter returns that stored instance, so
 * every call hands out the same reference. The title and subtitle render their string identically
 * in bodyLarge, while the footer shows a fixed string resource.
 */
package settings.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.R

object CustomFilterSingletons {
  val filterTitleLambda: @Composable (String) -> Unit = { filterTitleTmp(it) }
  val filterSubtitleLambda: @Composable (String) -> Unit = { filterSubtitleTmp(it) }
  val filterFooterLambda: @Composable (Modifier) -> Unit = { filterFooterTmp(it) }

  fun getFilterTitle(): @Composable (String) -> Unit = filterTitleLambda

  fun getFilterSubtitle(): @Composable (String) -> Unit = filterSubtitleLambda

  fun getFilterFooter(): @Composable (Modifier) -> Unit = filterFooterLambda

  @Composable
  private fun filterFooterTmp(modifier: Modifier) {
    // The footer ignores caller text and uses only the passed modifier; anything longer than one
    // line is cut with an ellipsis.
    Text(
      text = stringResource(id = R.string.custom_filter_footer),
      modifier = modifier,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = MaterialTheme.typography.bodyMedium,
    )
  }

  @Composable
  private fun filterTitleTmp(it: String) {
    Text(
      text = it,
      style = MaterialTheme.typography.bodyLarge,
    )
  }

  @Composable
  private fun filterSubtitleTmp(it: String) {
    Text(
      text = it,
      style = MaterialTheme.typography.bodyLarge,
    )
  }

}
