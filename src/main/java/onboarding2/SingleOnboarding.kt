/*
 * Renders one onboarding page from a Screen.OnBoardingItem as a scrolling, centered column. The
 * column shows a looping Lottie animation sized from the screen width, then a bold title, then one
 * or more subtitles. SingleOnboardingScreen reads the animation id, title resource and subtitle
 * resource list from the item. It hands the animation to LottieUI and each resolved subtitle
 * string to SubtitleText, so all text comes from string resources and nothing is stored between
 * pages.
 */
package onboarding2

import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import app.ui.commons.VerticalSpacer
import onboarding.Screen

@Composable
fun SingleOnboardingScreen(
    onBoardingPage: Screen.OnBoardingItem,
) {
    // The screen width in dp is divided by 1.3 and truncated to set the square animation size. A
    // 390 dp wide screen gives 300 dp, and a 411 dp screen gives 316 dp.
    val configuration = LocalConfiguration.current
    // Image size follows the screen width and is recomputed when the orientation changes
    val imageSize = remember(configuration.orientation) {
        (configuration.screenWidthDp / 1.3).toInt()
    }

    // This full-width modifier is shared by the Surface and the title Text.
    val modifier = Modifier
        .fillMaxWidth()
    // The column scrolls vertically, so the spacers, animation, title and subtitles can still be
    // reached when they are taller than the screen, as in landscape.
    Surface(modifier, content = {
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(height = 48.dp)
            val lottieAnimation = onBoardingPage.lottieAnimation
            // Padding comes after width and height, so the 24 dp top and bottom padding sits
            // inside the square. A 300 dp box leaves 252 dp of height for the animation.
            LottieUI(
                modifier = Modifier
                    .width(imageSize.dp)
                    .height(imageSize.dp)
                    .padding(vertical = 24.dp),
                lottieAnimation = lottieAnimation
            )
            VerticalSpacer(height = 48.dp)

            Text(
                text = stringResource(onBoardingPage.titleRes),
                modifier = modifier,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium
            )
            VerticalSpacer(height = 64.dp)

            // Only a list of exactly one subtitle takes the direct path. Any other size goes to
            // the spaced column, which draws nothing when the list is empty.
            if (onBoardingPage.subtitlesResList.size == 1) {
                SubtitleText(
                    subtitle = stringResource(onBoardingPage.subtitlesResList[0]),
                    textAlign = TextAlign.Center
                )
            } else {
                // The column aligns children to Start, but each SubtitleText fills the width and
                // centers its text, so the subtitles still appear centered.
                Column (
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ){
                    onBoardingPage.subtitlesResList.forEach { subtitle ->
                        SubtitleText(subtitle = stringResource(subtitle), textAlign = TextAlign.Center)
                    }
                }
            }

        }
    })
}


@Composable
fun LottieUI(modifier: Modifier = Modifier, lottieAnimation: Int) {
    // The composition loads from the raw resource id and is null until it is ready.
    // LottieAnimation receives that value as it is, so nothing is drawn before loading finishes.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(lottieAnimation)
    )

    // Int.MAX_VALUE is the value Lottie treats as repeating forever, so the animation keeps
    // looping while the page is shown.
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = Int.MAX_VALUE
    )
}

@Composable
fun SubtitleText(subtitle: String, textAlign: TextAlign) {
    // Subtitles span the full width minus 36 dp on each side and are drawn at 70% opacity, which
    // makes them dimmer than the primary-colored title.
    val subtitleModifier = Modifier.fillMaxWidth()
        .padding(horizontal = 36.dp)
        .alpha(0.7f)

    Text(
        text = subtitle,
        modifier = subtitleModifier,
        fontWeight = FontWeight.Normal,
        textAlign = textAlign,
        style = MaterialTheme.typography.bodyLarge
    )
}
