/*
 * Renders a native ad from the Yandex Mobile Ads SDK as a themed card in Compose. showNativeAd
 * draws a rounded, bordered Material Surface and hands the ad to bannerContent, which hosts a
 * classic NativeBannerView through AndroidView. createBannerView styles that view with
 * buildAppearance before binding the ad, so the template's colors follow the current MaterialTheme
 * colorScheme, converted to ARGB ints.
 */
package app.ads

import android.content.Context
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.template.HorizontalOffset
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import com.yandex.mobile.ads.nativeads.template.SizeConstraint
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ImageAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.RatingAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import app.util.CommonUtils

@Composable
fun showNativeAd(nativeAd: NativeAd, modifier: Modifier = Modifier) {
    // Keyed on Unit, this runs once when the composable enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        if (CommonUtils.isDebug()) MobileAds.enableDebugErrorIndicator(true)
    }


    // Read once here so that the Surface and the banner template share the same scheme.
    val colors = MaterialTheme.colorScheme

    // The card's rounded shape, hairline primary border and shadow come from this Surface.
    // buildAppearance makes the banner's own border transparent and zero-width, so only this
    // border shows. The caller's modifier applies here, not to the inner view.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(24.dp),
        color = colors.surfaceContainer,
        shadowElevation = 1.dp,
        border = BorderStroke(Dp.Hairline, colors.primary),
    ) {
        bannerContent(colors, nativeAd)
    }
}

@Composable
fun bannerContent(colors: ColorScheme, ad: NativeAd) {
    // Keyed on both colors and ad, the factory lambda stays the same object across recompositions
    // while both inputs are equal.
    val factory = remember(colors, ad) {
        { context: Context ->
            createBannerView(colors, ad, context)
        }
    }

    // No update block is passed, so the view is only configured inside the factory. The 8dp
    // padding insets it within the Surface, which is why buildAppearance sets zero horizontal
    // content padding.
    AndroidView(
        factory = factory,
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp))
}

/**
 * The appearance is applied before setAd, so the ad is bound into an already-styled template.
 */
fun createBannerView(colors: ColorScheme, ad: NativeAd, ctx: Context): NativeBannerView {
    val view = NativeBannerView(ctx).apply {
        applyAppearance(buildAppearance(colors))
    }
    view.setAd(ad)
    return view
}

fun buildAppearance(colors: ColorScheme): NativeTemplateAppearance {
    // Title and call-to-action text are 14, body and age text are 12. The image width is fixed at
    // 60. The age text uses a fixed gray rather than a theme color. The button uses primary as its
    // normal color and secondary when pressed and for its 1-wide border.
    return NativeTemplateAppearance.Builder()

        .withBannerAppearance(
            BannerAppearance.Builder()
                .setBorderColor(Color.Transparent.toArgb())
                .setBorderWidth(0f)
                .setContentPadding(HorizontalOffset(0f, 0f))
                .build()
        )
        .withCallToActionAppearance(
            ButtonAppearance.Builder()
                .setTextAppearance(
                    TextAppearance.Builder()
                        .setTextColor(colors.onPrimary.toArgb())
                        .setTextSize(14f)
                        .build()
                )
                .setNormalColor(colors.primary.toArgb())
                .setPressedColor(colors.secondary.toArgb())
                .setBorderColor(colors.secondary.toArgb())
                .setBorderWidth(1f)
                .build()
        )
        .withImageAppearance(
            ImageAppearance.Builder().setWidthConstraint(
                SizeConstraint(SizeConstraint.SizeConstraintType.FIXED, 60f)
            ).build()
        )
        .withAgeAppearance(
            TextAppearance.Builder()
                .setTextColor(Color.Gray.toArgb())
                .setTextSize(12f)
                .build()
        )
        .withBodyAppearance(
            TextAppearance.Builder()
                .setTextColor(colors.onSurfaceVariant.toArgb())
                .setTextSize(12f)
                .build()
        )
        .withRatingAppearance(
            RatingAppearance.Builder()
                .setProgressStarColor(colors.primary.toArgb())
                .build()
        )
        .withTitleAppearance(
            TextAppearance.Builder()
                .setTextColor(colors.onSurface.toArgb())
                .setTextSize(14f)
                .build()
        )
        .build()
}
