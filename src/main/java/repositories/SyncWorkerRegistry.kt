package repositories

/** Marker of the chat screen's data holder in the DI graph. */
interface SyncWorkerRegistry
