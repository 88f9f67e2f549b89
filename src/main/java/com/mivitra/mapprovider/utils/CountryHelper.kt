package com.mivitra.mapprovider.utils

import android.content.Context
import com.google.android.gms.maps.model.LatLng

/**
 * Whether a point lies in mainland China: inside the country's bounding box and outside Hong Kong,
 * Macau and Taiwan (each taken as its own box).
 */
object CountryHelper {
    private val china = doubleArrayOf(18.0, 53.6, 73.5, 134.8)
    private val excluded = listOf(
        doubleArrayOf(22.15, 22.57, 113.82, 114.45),
        doubleArrayOf(22.10, 22.22, 113.52, 113.60),
        doubleArrayOf(21.85, 25.35, 119.30, 122.10)
    )

    fun isInChina(context: Context, latLng: LatLng): Boolean =
        inBox(china, latLng) && excluded.none { inBox(it, latLng) }

    private fun inBox(box: DoubleArray, p: LatLng): Boolean =
        p.latitude in box[0]..box[1] && p.longitude in box[2]..box[3]
}
