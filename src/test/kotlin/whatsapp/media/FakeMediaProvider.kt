/*
 * Backs content-resolver calls in tests with one in-memory SQLite table named files, whose columns
 * mirror the MediaStore ones the queries read. The Uri never picks a table; it only supplies the
 * id on insert and delete, and update always returns 0.
 */
package whatsapp.media

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

/** MediaStore as the host would hold it: one files table under the "media" authority. */
class FakeMediaProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // create(null) opens an in-memory database, so each provider starts empty.
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, relative_path TEXT, " +
                "_data TEXT, date_modified INTEGER, mime_type TEXT, _size INTEGER, duration INTEGER)"
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        db.query("files", projection, selection, args, null, null, sort)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        Uri.withAppendedPath(uri, db.insert("files", null, values).toString())

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int =
        db.delete("files", "_id = ?", arrayOf(uri.lastPathSegment))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int = 0
    override fun getType(uri: Uri): String? = null
}
