/*
 * Adapts a GoogleMap for the app: addMarker turns a PinMarker into marker options, and the two
 * conversions translate between map coordinates and screen pixels through the map's current
 * projection.
 */
package com.mivitra.mapprovider.map

import android.graphics.Point
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/** The map the app draws on, over a Google map. */
class QUpMap(private val map: GoogleMap) {
    fun addMarker(pin: PinMarker): Marker? {
        // A pin built without both latitude and longitude gets no marker, and the caller gets null
        // back.
        val position = pin.position ?: return null
        val options = MarkerOptions()
            .position(LatLng(position[0], position[1]))
            .icon(BitmapDescriptorFactory.fromBitmap(pin.icon))
        // Without an order, the marker keeps the map's default z-index.
        pin.order?.let { options.zIndex(it.toFloat()) }
        return map.addMarker(options)
    }

    fun toScreenLocation(latLng: LatLng): Point? = map.projection.toScreenLocation(latLng)

    fun fromScreenLocation(point: Point): LatLng? = map.projection.fromScreenLocation(point)
}
