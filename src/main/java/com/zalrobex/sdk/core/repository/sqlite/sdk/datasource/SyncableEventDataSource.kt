/*
 * Ties each kind of syncable event to its ORMLite entity and snapshot type by giving the shared
 * base a factory lambda that makes empty entities. Every nested class fixes one entity/snapshot
 * pair and passes its own lambda, such as { VideoEntity() }. Most of them are concrete and need
 * only a Context. LocationCell and Ping are abstract, so a further subclass must exist before they
 * can be created. LocationCell must also implement getLatest from LocationCellRepository.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SyncableEventSdkDataOrmLiteDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.TraceRouteEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.YoutubeEntity
import com.zalrobex.weplansdk.LocationCellRepository
import com.zalrobex.weplansdk.LocationCellResult
import com.zalrobex.weplansdk.LocationCellSnapshot
import com.zalrobex.weplansdk.GlobalThroughputSnapshot
import com.zalrobex.weplansdk.IndoorSnapshot
import com.zalrobex.weplansdk.PhoneCallSnapshot
import com.zalrobex.weplansdk.PingSnapshot
import com.zalrobex.weplansdk.SpeedTestSnapshot
import com.zalrobex.weplansdk.SyncableSnapshot
import com.zalrobex.weplansdk.TraceRouteSnapshot
import com.zalrobex.weplansdk.VideoSnapshot
import com.zalrobex.weplansdk.WebSnapshot
import com.zalrobex.weplansdk.YoutubeSnapshot
import com.zalrobex.weplansdk.SdkSubscription

abstract class SyncableEventDataSource<ENTITY : SyncableEntity<SNAPSHOT>, SNAPSHOT: SyncableSnapshot>
/**
 * Because the constructor is private, only classes nested in this class can extend it directly.
 * The set of event types is therefore fixed here.
 */
private constructor(
    context: Context, createModelInstance: () -> ENTITY
): SyncableEventSdkDataOrmLiteDataSource<ENTITY, SNAPSHOT>(context, createModelInstance) {

    /**
     * Subclasses must implement getLatest, which takes a subscription, a time window from
     * startMillis to endMillis, a limit and a source and returns a LocationCellResult.
     */
    abstract class LocationCell(context: Context): SyncableEventDataSource<LocationCellEntity, LocationCellSnapshot>(context, { LocationCellEntity() }), LocationCellRepository {
        abstract override fun getLatest(sdkSubscription: SdkSubscription, startMillis: Long, endMillis: Long, limit: Long, source: String): LocationCellResult
    }

    class Video(context: Context): SyncableEventDataSource<VideoEntity, VideoSnapshot>(context, { VideoEntity() })

    class Indoor(context: Context): SyncableEventDataSource<IndoorEntity, IndoorSnapshot>(context, { IndoorEntity() })

    /**
     * Ping is declared abstract, so it cannot be created with just a Context like Video or Web. A
     * subclass has to provide whatever the base class still leaves open.
     */
    abstract class Ping(context: Context): SyncableEventDataSource<PingEntity, PingSnapshot>(context, { PingEntity() })

    class Web(context: Context): SyncableEventDataSource<WebEntity, WebSnapshot>(context, { WebEntity() })

    class Youtube(context: Context): SyncableEventDataSource<YoutubeEntity, YoutubeSnapshot>(context, { YoutubeEntity() })

    class SpeedTest(context: Context): SyncableEventDataSource<SpeedTestEntity, SpeedTestSnapshot>(context, { SpeedTestEntity() })

    class GlobalThroughput(context: Context): SyncableEventDataSource<GlobalThroughputEntity, GlobalThroughputSnapshot>(context, { GlobalThroughputEntity() })
    class TraceRoute(context: Context): SyncableEventDataSource<TraceRouteEntity, TraceRouteSnapshot>(context, { TraceRouteEntity() })

    /**
     * The lambda is only passed in here and is stored in the base class, so each data source uses
     * exactly one entity type.
     */
    class PhoneCall(context: Context): SyncableEventDataSource<PhoneCallEntity, PhoneCallSnapshot>(context, { PhoneCallEntity() })
}
