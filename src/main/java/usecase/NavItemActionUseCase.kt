package usecase

import repository.IOnNavItemActionRepo

class NavItemActionUseCase(
    private val iOnNavItemActionRepo: IOnNavItemActionRepo
) {

    /**
     * Both callbacks go to the repository, which decides when each one runs.
     */
    suspend fun onAction(action: () -> Unit, onDismiss: () -> Unit) {
        iOnNavItemActionRepo.onAction(action, onDismiss)
    }

    suspend fun onSelect(action: () -> Unit) {
        iOnNavItemActionRepo.onSelect(action)
    }

    fun reset() = iOnNavItemActionRepo.reset()

    fun dismiss() = iOnNavItemActionRepo.dismiss()

}
