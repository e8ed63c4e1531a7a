/*
 * Suspends while the notification state repository runs and returns nothing.
 */
package usecase

import repository.IObserveNotificationStateRepo

class ObserveNotificationStateUseCase(
    private val iObserveNotificationStateRepo: IObserveNotificationStateRepo,
) {
    suspend fun execute() {
        iObserveNotificationStateRepo.execute()
    }
}
