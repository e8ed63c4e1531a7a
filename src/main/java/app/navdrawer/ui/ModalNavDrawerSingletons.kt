package app.navdrawer.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

object ModalNavDrawerSingletons {
    // The drawer's snackbar: its message drawn in the surface colour on an onSurface container
    val myModalNavDrawerLambda: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(
            data,
            containerColor = MaterialTheme.colorScheme.onSurface,
            contentColor = MaterialTheme.colorScheme.surface
        )
    }
}
