package com.mivitra.mapprovider.map

import android.graphics.Bitmap
import com.google.android.gms.maps.model.Marker

/**
 * A marker to place on a QUpMap: its icon, its position as latitude (index 0) and longitude
 * (index 1), and its draw order; marker is the map's marker once it is placed.
 */
class PinMarker private constructor(val icon: Bitmap, val position: DoubleArray?, val order: Int?) {
    var marker: Marker? = null

    val height: Int get() = icon.height

    class Builder {
        private var icon: Bitmap? = null
        private var latitude: Double? = null
        private var longitude: Double? = null
        private var order: Int? = null

        fun icon(icon: Bitmap) = apply { this.icon = icon }
        fun latitude(latitude: Double) = apply { this.latitude = latitude }
        fun longitude(longitude: Double) = apply { this.longitude = longitude }
        fun order(order: Int?) = apply { this.order = order }

        fun build(): PinMarker {
            val lat = latitude
            val lng = longitude
            return PinMarker(icon!!, if (lat != null && lng != null) doubleArrayOf(lat, lng) else null, order)
        }
    }
}
