/*
 * Holds a latitude/longitude rectangle in degrees and sorts its bounds so that south ≤ north and
 * west ≤ east, whatever order they are given in. It can be built from four values, from two corner
 * Locations or from a Parcel. It exposes its four corners as new Location objects, and it compares
 * and hashes by the four bounds. Writing to a Parcel and reading back both use the fixed order
 * south, north, west, east.
 */
package geo

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import kotlin.math.max
import kotlin.math.min

/**
 * Represents a bounding box given by its latitude and longitude bounds.
 * @param north The northernmost latitude coordinate in degrees.
 * @param south The southernmost latitude coordinate in degrees.
 * @param west The westernmost longitude coordinate in degrees.
 * @param east The easternmost longitude coordinate in degrees.
 */
class BoundingBox(
    south: Double,
    north: Double,
    west: Double,
    east: Double,
) : Parcelable {

    /**
     * These initializers read the constructor parameters, not the properties, so swapped inputs
     * get sorted: west 20 and east -30 give west -30 and east 20. Assigning a bound later skips
     * this sorting.
     */
    var west = min(west, east)
    var east = max(west, east)

    var south = min(south, north)
    var north = max(south, north)

    /**
     * Any two opposite corners work, because the main constructor sorts the latitudes and the
     * longitudes.
     */
    constructor(p1: Location, p2: Location) : this(
        p1.latitude,
        p2.latitude,
        p1.longitude,
        p2.longitude
    )

    constructor(p: Parcel) : this(
        south = p.readDouble(),
        north = p.readDouble(),
        west = p.readDouble(),
        east = p.readDouble()
    )

    /**
     * Each access builds a new Location, so changing the returned object leaves the box unchanged.
     * Top means north and left means west.
     */
    val topLeft: Location
        get() = Location("javaClass").also {
            it.latitude = north
            it.longitude = west
        }

    val topRight: Location
        get() = Location("javaClass").also {
            it.latitude = north
            it.longitude = east
        }

    val bottomRight: Location
        get() = Location("javaClass").also {
            it.latitude = south
            it.longitude = east
        }

    val bottomLeft: Location
        get() = Location("javaClass").also {
            it.latitude = south
            it.longitude = west
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The classes must match exactly, so an instance of a subclass never equals a BoundingBox.
        if (other?.javaClass != javaClass) {
            return false
        }
        other as BoundingBox
        return this.south == other.south
                && this.north == other.north
                && this.west == other.west
                && this.east == other.east
    }

    override fun hashCode(): Int {
        var hash = south.hashCode()
        hash = 31 * hash + north.hashCode()
        hash = 31 * hash + west.hashCode()
        hash = 31 * hash + east.hashCode()
        return hash
    }

    override fun toString(): String {
        return "{topLeft: $topLeft, topRight: $topRight, bottomLeft: $bottomLeft, bottomRight: $bottomRight}"
    }

    override fun describeContents() = 0

    // Same order as read back by the Parcel constructor
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(south)
        parcel.writeDouble(north)
        parcel.writeDouble(west)
        parcel.writeDouble(east)
    }

    companion object {
        /**
         * Makes CREATOR a static field, which is where the Android Parcelable machinery looks for
         * it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BoundingBox> = object : Parcelable.Creator<BoundingBox> {
            override fun createFromParcel(parcel: Parcel): BoundingBox = BoundingBox(parcel)
            override fun newArray(size: Int): Array<BoundingBox?> = arrayOfNulls(size)
        }
    }
}
