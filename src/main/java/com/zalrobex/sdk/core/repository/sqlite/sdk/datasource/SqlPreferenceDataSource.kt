/*
 * Stores typed preferences as strings in an ORMLite table looked up by its "key" column, and makes
 * each call block while a background task does the database work. Reads run getPreference, which
 * returns the stored row or a new entity for the key, and each getter then parses its value.
 * Writes call saveValue, which reads the row the same way, updates its value with toString() and
 * hands it to saveEntity. Each background step waits at most 3 seconds, so a slow or failed read
 * falls back to a new entity.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkPreferenceEntity
import com.zalrobex.utils.async.doAsync
import com.zalrobex.weplansdk.PreferenceDataSource
import java.sql.SQLException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class SqlPreferenceDataSource(
    context: Context): SdkDataOrmLiteBasicDataSource<SdkPreferenceEntity>(context, SdkPreferenceEntity::class.java), PreferenceDataSource {

    private fun createDefaultPreference(key: String) = SdkPreferenceEntity().invoke(key)

    /**
     * Finds the first row whose key matches, or builds a new entity when none exists. A
     * SQLException is swallowed and leaves element null. If the latch is not released within 3
     * seconds, the method stops waiting and also returns a new entity.
     */
    private fun getPreference(key: String): SdkPreferenceEntity {
        var element: SdkPreferenceEntity? = null
        val latch = CountDownLatch(1)
        doAsync {
            try {
                element = dao
                        .queryBuilder()
                        .where()
                        .eq("key", key)
                        .queryForFirst()
                        ?: createDefaultPreference(key)
            } catch (e: SQLException) {
            }
            // Sits outside the try, so the latch is released even after a SQLException and the
            // caller does not wait the full 3 seconds.
            latch.countDown()
        }
        try {
            latch.await(3, TimeUnit.SECONDS)
        } catch (ie: InterruptedException) {
            // Sets the interrupt flag again so code further up can still see the interrupt.
            Thread.currentThread().interrupt()
        }
        return element ?: createDefaultPreference(key)
    }

    /**
     * Values are written with toString(), so true is stored as "true". toBoolean() reads any other
     * text as false.
     */
    override fun getBooleanPreference(key: String, defaultValue: Boolean): Boolean = getPreference(key).value?.toBoolean() ?: defaultValue

    override fun getLongPreference(key: String, defaultValue: Long): Long = getPreference(key).value?.toLong() ?: defaultValue

    override fun getStringPreference(key: String, defaultValue: String): String = getPreference(key).value ?: defaultValue

    override fun saveBooleanPreference(key: String, value: Boolean) {
        saveValue(key, value)
    }

    override fun saveLongPreference(key: String, value: Long) {
        saveValue(key, value)
    }

    override fun saveStringPreference(key: String, value: String) {
        saveValue(key, value)
    }

    /**
     * Waits up to 3 seconds for the write and then returns, whether or not saveRaw has finished.
     */
    private fun saveEntity(entity: SdkPreferenceEntity) {
        val latch = CountDownLatch(1)
        doAsync {
            saveRaw(entity)
            latch.countDown()
        }
        try {
            latch.await(3, TimeUnit.SECONDS)
        } catch (ie: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    /**
     * The row is read first so that an existing key is updated rather than added again.
     */
    private fun saveValue(key: String, value: Any) {
        getPreference(key).apply {
            this.update(value.toString())
            saveEntity(this)
        }
    }


}
