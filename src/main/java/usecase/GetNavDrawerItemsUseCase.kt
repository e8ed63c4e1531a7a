package usecase

import app.navdrawer.NavDrawerItem
import repository.IGetNavDrawerItemsRepo

class GetNavDrawerItemsUseCase(
    private val iGetNavDrawerItemsRepo: IGetNavDrawerItemsRepo
) {

    /**
     * The callback is passed through untouched; it gets the whole item list each time it changes.
     */
    suspend fun execute(onListen: (List<NavDrawerItem>) -> Unit) {
        iGetNavDrawerItemsRepo.execute(onListen)
    }
}
