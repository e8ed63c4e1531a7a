/*
 * Passes each call straight to the nav item action repository and adds no logic. The callbacks are
 * handed on unchanged, so the repository decides which of them runs.
 */
package usecase

import repository.IOnNavItemActionRepo

class NavItemActionUseCase(
    private val iOnNavItemActionRepo: IOnNavItemActionRepo
) {

    suspend fun onAction(onAskForUpgrade: () -> Unit, onChatHeadPermission: () -> Unit) {
        iOnNavItemActionRepo.onAction(onAskForUpgrade, onChatHeadPermission)
    }

    suspend fun onSelect(action: () -> Unit) {
        iOnNavItemActionRepo.onSelect(action)
    }

    fun share() = iOnNavItemActionRepo.share()

    fun rate() = iOnNavItemActionRepo.rate()

}
