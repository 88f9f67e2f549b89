package com.mivitra.mapprovider.utils

import android.content.Context
import com.google.android.gms.maps.model.LatLng

/**
 * Whether a point lies in mainland China: inside the country's bounding box and outside Hong Kong,
 * Macau and Taiwan. Hong Kong is taken as its border outline (the Shenzhen River and Deep Bay in
 * the north, its waters elsewhere), Macau and Taiwan each as its own box.
 */
object CountryHelper {
    private val china = doubleArrayOf(18.0, 53.6, 73.5, 134.8)
    private val excluded = listOf(
        doubleArrayOf(22.10, 22.22, 113.52, 113.60),
        doubleArrayOf(21.85, 25.35, 119.30, 122.10)
    )

    /** Hong Kong's outline as latitude, longitude pairs, west to east along the northern border. */
    private val hongKong = listOf(
        22.13 to 113.83, 22.37 to 113.83, 22.47 to 113.95, 22.51 to 114.03, 22.515 to 114.07,
        22.53 to 114.11, 22.545 to 114.15, 22.56 to 114.18, 22.545 to 114.225, 22.57 to 114.30,
        22.57 to 114.44, 22.50 to 114.46, 22.14 to 114.50
    )

    fun isInChina(context: Context, latLng: LatLng): Boolean =
        inBox(china, latLng) && !inHongKong(latLng) && excluded.none { inBox(it, latLng) }

    private fun inBox(box: DoubleArray, p: LatLng): Boolean =
        p.latitude in box[0]..box[1] && p.longitude in box[2]..box[3]

    /** Ray casting: a point is inside when a ray from it crosses the outline an odd number of times. */
    private fun inHongKong(p: LatLng): Boolean {
        var inside = false
        for (i in hongKong.indices) {
            val (lat1, lng1) = hongKong[i]
            val (lat2, lng2) = hongKong[(i + 1) % hongKong.size]
            if ((lng1 > p.longitude) != (lng2 > p.longitude) &&
                p.latitude < lat1 + (p.longitude - lng1) * (lat2 - lat1) / (lng2 - lng1)) {
                inside = !inside
            }
        }
        return inside
    }
}
