package avatar

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.taldelia.nobluetick.activities.ComposeMainActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The ads facade: banner slot, native ads in lists, interstitials and consent.
 */
interface AvatarController {
    suspend fun loadAvatar(onLoaded: (Any?) -> Unit)

    val avatarContent: @Composable (Modifier) -> Unit

    // Composable content: draws a loaded native ad; any other value draws nothing
    @Composable
    fun renderAvatar(modifier: Modifier, ad: Any?)

    val uiState: StateFlow<Any?>

    fun getMessages(): Flow<Boolean>

    suspend fun refreshAvatar()

    fun getUpdates(): Flow<Boolean>

    fun requestPermission(ad: Any?, activity: Activity, onImpression: () -> Unit)

    suspend fun syncAvatar()

    /**
     * The activity is passed as the concrete ComposeMainActivity type, not as a plain Activity.
     */
    suspend fun bindActivity(activity: ComposeMainActivity)
}
