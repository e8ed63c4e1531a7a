/*
 * One ORMLite table per KPI snapshot type. Each class adds only a table name. The id, timestamp,
 * version and subscription columns come from SyncableEntity, and no class here overrides
 * setCustomData, so rows of these tables carry only those shared columns.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.table.DatabaseTable
import com.zalrobex.weplansdk.GlobalThroughputSnapshot
import com.zalrobex.weplansdk.IndoorSnapshot
import com.zalrobex.weplansdk.LocationCellSnapshot
import com.zalrobex.weplansdk.PhoneCallSnapshot
import com.zalrobex.weplansdk.PingSnapshot
import com.zalrobex.weplansdk.SpeedTestSnapshot
import com.zalrobex.weplansdk.TraceRouteSnapshot
import com.zalrobex.weplansdk.VideoSnapshot
import com.zalrobex.weplansdk.WebSnapshot
import com.zalrobex.weplansdk.YoutubeSnapshot

/**
 * Every class in this file is also listed in SdkDatabaseHelper.entityClasses. The tableName string
 * is the name ORMLite uses for the class, so renaming it points the entity at a different table.
 */
@DatabaseTable(tableName = "global_throughput")
class GlobalThroughputEntity : SyncableEntity<GlobalThroughputSnapshot>()

@DatabaseTable(tableName = "indoor")
class IndoorEntity : SyncableEntity<IndoorSnapshot>()

@DatabaseTable(tableName = "location_cell")
class LocationCellEntity : SyncableEntity<LocationCellSnapshot>()

@DatabaseTable(tableName = "phone_call")
class PhoneCallEntity : SyncableEntity<PhoneCallSnapshot>()

@DatabaseTable(tableName = "ping")
class PingEntity : SyncableEntity<PingSnapshot>()

@DatabaseTable(tableName = "speed_test")
class SpeedTestEntity : SyncableEntity<SpeedTestSnapshot>()

@DatabaseTable(tableName = "trace_route")
class TraceRouteEntity : SyncableEntity<TraceRouteSnapshot>()

@DatabaseTable(tableName = "video")
class VideoEntity : SyncableEntity<VideoSnapshot>()

@DatabaseTable(tableName = "web")
class WebEntity : SyncableEntity<WebSnapshot>()

@DatabaseTable(tableName = "youtube")
class YoutubeEntity : SyncableEntity<YoutubeSnapshot>()
