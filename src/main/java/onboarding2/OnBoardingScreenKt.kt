/*
 * Runs the onboarding flow as a horizontal pager whose pages come from the view model's page list,
 * with a page indicator and a single button below it. OnBoardingScreen turns the view model's
 * flows into lifecycle-aware State objects and passes them down to the content, the page renderer
 * and the click handler. The pager asks for its page count through a lambda that reads the page
 * list, so later changes to the list change the pager's length. A button click either scrolls one
 * page forward or, on the last index, refreshes storage state and leaves the screen. The button's
 * label depends on the current page and on the battery-request flag.
 */
package onboarding2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import app.autodelete.model.SelectionReason
import app.ui.commons.PrivacyPolicyClickableText
import app.ui.commons.VerticalSpace
import app.util.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import onboarding.Screen
import onboarding3.OnboardingViewModel
import app.resources.StringResources
import settings.ui.ChangeSelectionScreen

/**
 * Reads the list that the state currently holds, so callers inside composition or inside the
 * pager's count lambda see later updates.
 */
internal val State<List<Screen>>.pages: List<Screen>
    get() = value


// Next Button
@Composable
private fun NextSection(
    modifier: Modifier = Modifier,
    currentPage: Int,
    lastIndex: Int,
    onClick: () -> Unit,
    enabled: Boolean,
) {
    // The enabled flag is passed only to the label content below, where it selects which text is
    // shown.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {



        Button(
            onClick = onClick,
            shape = RoundedCornerShape(8.dp)
        ) {
            NextSectionButtonContent(currentPage, lastIndex, enabled)
        }

        PrivacyPolicyClickableText(
            modifier = Modifier.padding(bottom = 24.dp),
            textStyle = MaterialTheme.typography.bodySmall
        )
    }


}


@Composable
private fun RowScope.NextSectionButtonContent(
    currentPage: Int,
    lastIndex: Int,
    enabled: Boolean,
) {
    // The key is true on every page except the last one. For example, with lastIndex 3, pages 0 to
    // 2 show the next label, and on page 3 the label animates to the text chosen by enabled.
    AnimatedContent(currentPage != lastIndex, label = "") { showNext ->
        AnimatedNextContent(enabled, showNext)
    }
}

@Composable
private fun AnimatedContentScope.AnimatedNextContent(
    enabled: Boolean,
    showNext: Boolean,
) {
    if (showNext) Text(
        text = stringResource(StringResources.nextLabel),
        style = MaterialTheme.typography.bodyLarge,
    )
    else AnimatedContent(enabled, label = "") {
        Text(
            text = stringResource(if (it) StringResources.lastPageLabel else StringResources.defaultPageLabel),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Composable
fun OnBoardingScreen(
    navHostController: NavHostController,
    onBoardingViewModel: OnboardingViewModel,
) {

    // Despite its name, this holds the list of pages. Its size sets the pager's page count, and
    // its lastIndex decides when the button leaves the screen.
    val showPermissions = onBoardingViewModel.pageItems.collectAsStateWithLifecycle()

    // This state only feeds labelRes, and derivedStateOf recomputes that label whenever the
    // allowed flow emits a new value.
    val lastPage = onBoardingViewModel.allowed.collectAsStateWithLifecycle()

    val notificationGranted = onBoardingViewModel.notificationGranted.collectAsStateWithLifecycle()
    val permissionItems = onBoardingViewModel.permissionItems.collectAsStateWithLifecycle()
    val batteryRequested = onBoardingViewModel.batteryRequested.collectAsStateWithLifecycle()

    val scope = rememberCoroutineScope()
    val labelRes =
        remember { derivedStateOf { getNextLabelRes(lastPage) } }

    // The pager rereads this lambda, so the count follows the current page list instead of its
    // size at first composition.
    val pagerState = rememberPagerState { getPageCount(showPermissions) }

    Surface(modifier = Modifier.fillMaxWidth()) {
        OnBoardingContent(
            pagerState,
            showPermissions,
            onBoardingViewModel,
            navHostController,
            scope,
            batteryRequested
        )
    }

}

private fun getPageCount(showPermissions: State<List<Screen>>): Int {
    return showPermissions.pages.size
}

private fun isLastPage(lastPage: State<Boolean>): Boolean {
    return lastPage.value
}


private fun isNextEnabled(lastPage: State<Boolean>): Boolean {
    return lastPage.value
}

/**
 * Picks the last-page label when the allowed state is true, and the default label otherwise.
 */
private fun getNextLabelRes(lastPage: State<Boolean>) =
    if (isLastPage(lastPage))
        StringResources.lastPageLabel
    else
        StringResources.defaultPageLabel

@Composable
private fun OnBoardingContent(
    pagerState: PagerState,
    showPermissions: State<List<Screen>>,
    onBoardingViewModel: OnboardingViewModel,
    navHostController: NavHostController,
    scope: CoroutineScope,
    batteryRequested: State<Boolean>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the pager the height left over after the indicator and button section.
        // beyondViewportPageCount 1 keeps one neighbouring page composed on each side of the
        // visible page.
        HorizontalPager(
            state = pagerState,
            beyondViewportPageCount = 1,
            pageSpacing = 0.dp,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.weight(1f)
        ) { page ->
            PagerPage(pagerState, showPermissions, page)
        }

        VerticalSpace(height = 32.dp)
        PagerIndicator(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 16.dp),
            pagerState = pagerState
        )

        // currentPage is read during composition, so the button label recomposes when the pager
        // settles on another page. The enabled value comes from the battery-request flag.
        NextSection(
            modifier = Modifier.fillMaxWidth(),
            currentPage = pagerState.currentPage,
            lastIndex = showPermissions.pages.lastIndex,
            onClick = {
                onNextClicked(
                    pagerState,
                    onBoardingViewModel,
                    navHostController,
                    scope,
                    showPermissions
                )
            },
            enabled = isNextEnabled(batteryRequested)
        )


    }
}

@Composable
private fun PagerScope.PagerPage(
    pagerState: PagerState,
    showPermissions: State<List<Screen>>,
    page: Int,
) {
    when {
        // A page that fails the CommonUtils visibility check composes nothing, so its slot in the
        // pager stays blank.
        CommonUtils.isPageVisible(pagerState, page) -> {
            val item = showPermissions.pages[page]
            // OnBoardingItem is matched by type and carries its own data. The selection and
            // permission screens are matched by equality and take fixed arguments.
            when (item) {
                is Screen.OnBoardingItem -> {
                    SingleOnboardingScreen(item)
                }

                Screen.SelectionScreen -> {
                    ChangeSelectionScreen(SelectionReason.InitialSelection)
                }

                Screen.PermissionRequestScreen -> {
                    PermissionsPage(from = "Onboarding")
                }
            }
        }
    }
}


private fun onNextClicked(
    pagerState: PagerState,
    onBoardingViewModel: OnboardingViewModel,
    navHostController: NavHostController,
    scope: CoroutineScope,
    showPermissions: State<List<Screen>>,
) {
    when {
        // With 4 pages, lastIndex is 3: clicks on pages 0 to 2 scroll forward, and a click on page
        // 3 finishes onboarding.
        pagerState.currentPage == showPermissions.pages.lastIndex -> {
            // The storage state is refreshed before the pager leaves the back stack.
            onBoardingViewModel.refreshStorageState()
            navHostController.popBackStack()
        }

        else -> {
            // animateScrollToPage suspends, so it runs in the scope remembered by the screen. The
            // target is computed from currentPage at the moment of the click.
            scope.launch {
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }
    }
}
