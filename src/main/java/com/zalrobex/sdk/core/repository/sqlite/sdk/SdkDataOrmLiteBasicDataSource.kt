package com.zalrobex.sdk.core.repository.sqlite.sdk

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException

/**
 * Base of the SDK's SQLite data sources: one entity table, reached through its ORMLite dao.
 */
abstract class SdkDataOrmLiteBasicDataSource<T>(context: Context, private val clazz: Class<T>) {

    private val helper = SdkDatabaseHelper.get(context)

    val dao: Dao<T, Int> by lazy { helper.getDao<Dao<T, Int>, T>(clazz) }

    /** Inserts the entity, or updates the row with its id. */
    fun saveRaw(entity: T) {
        try {
            dao.createOrUpdate(entity)
        } catch (e: SQLException) {
        }
    }

    fun getFirst(): T? =
        try {
            dao.queryBuilder().queryForFirst()
        } catch (e: SQLException) {
            null
        }

    /** Deletes the rows with these ids; returns how many went. */
    fun deleteBatch(idList: List<Int>): Int =
        try {
            if (idList.isEmpty()) 0 else dao.deleteIds(idList)
        } catch (e: SQLException) {
            0
        }
}
