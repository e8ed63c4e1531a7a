package analytics

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Loaded by BaseApplication.initKoin. The app logs its analytics through static entry points
 * (AnalyticsUtils, FirebaseTrackScreen), so no caller asks Koin for an analytics service and this
 * module declares none.
 */
val analyticsModule: Module = module {
}
