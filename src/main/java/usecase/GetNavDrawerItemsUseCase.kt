package usecase

import repository.IGetNavDrawerItemsRepo

class GetNavDrawerItemsUseCase(
    private val iGetNavDrawerItemsRepo: IGetNavDrawerItemsRepo
) {

    /**
     * The callback is passed through untouched, and items arrive untyped.
     */
    suspend fun execute(onListen: (Any?) -> Unit) {
        iGetNavDrawerItemsRepo.execute(onListen)
    }
}
