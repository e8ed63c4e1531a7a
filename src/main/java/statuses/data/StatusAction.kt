package statuses.data

import app.R

/** What the status preview's action bar can do with a status, in bar order. */
enum class StatusAction(private val iconRes: Int) {
    Save(R.drawable.baseline_file_download_24),
    Share(android.R.drawable.ic_menu_share),
    Delete(R.drawable.ic_statuses_delete);

    fun getIcon(): Int = iconRes
}
