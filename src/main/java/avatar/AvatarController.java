/*
 * Declares the avatar feature's contract. Methods taking a Continuation and returning Object are
 * Kotlin suspend functions as Java sees them. State and streams come out as StateFlow and Flow.
 */
package avatar;

import android.app.Activity;

import androidx.compose.ui.Modifier;

import com.taldelia.nobluetick.activities.ComposeMainActivity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

import runtime.Composer;

public interface AvatarController {
    /**
     * onLoaded is a one-argument callback. Like every Continuation-taking method here, the return
     * may be the coroutine-suspended marker rather than a result.
     */
    Object loadAvatar(Function1 onLoaded, Continuation continuation);

    Function3 getAvatarContent();

    // Composable content; the last two parameters are the Compose composer and change flags
    void renderContent(Modifier modifier, Object state, Composer composer, int changed);

    StateFlow getUiState();

    Flow getMessages();

    Object refreshAvatar(Continuation continuation);

    Flow getUpdates();

    /**
     * Takes no Continuation, so any completion is reported through onComplete.
     */
    void requestPermission(Object request, Activity activity, Function0 onComplete);

    Object syncAvatar(Continuation continuation);

    Object bindActivity(ComposeMainActivity activity, Continuation continuation);
}
