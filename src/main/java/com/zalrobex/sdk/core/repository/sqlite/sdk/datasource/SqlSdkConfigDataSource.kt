/*
 * Keeps the SDK configuration in its own ORMLite table. save turns SdkConfigData into an entity
 * through create and writes it with saveRaw, and get returns the first row from getFirst, or null.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkConfigEntity
import com.zalrobex.weplansdk.SdkConfigData
import com.zalrobex.weplansdk.SdkConfigRepository

internal class SqlSdkConfigDataSource(
    context: Context
    ) : SdkDataOrmLiteBasicDataSource<SdkConfigEntity>(context, SdkConfigEntity::class.java), SdkConfigRepository {

    override fun create(config: SdkConfigData): SdkConfigEntity = SdkConfigEntity().invoke(config)

    override fun get(): SdkConfigEntity? {
        return getFirst()
    }

    override fun save(config: SdkConfigData) {
        saveRaw(create(config))
    }
}
