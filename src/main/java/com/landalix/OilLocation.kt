package com.landalix

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

/**
 * Device location through android.location.LocationManager, from the GPS and network providers.
 */
object OilLocation {

    interface OnLocationChangeListener {
        /** Called once, synchronously, from register with the last known fix (null when none). */
        fun getLastKnownLocation(location: Location?)

        fun onLocationChanged(location: Location?)

        fun onStatusChanged(provider: String?, status: Int, extras: Bundle?)
    }

    private var manager: LocationManager? = null
    private var listener: LocationListener? = null

    /**
     * Reports the last known fix, then asks the enabled providers for updates. Returns false when
     * no provider is enabled or the location permission is missing.
     */
    @SuppressLint("MissingPermission")
    fun register(activity: Activity?, minTime: Long, minDistance: Long, l: OnLocationChangeListener): Boolean {
        val lm = activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        unregister()
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { lm.isProviderEnabled(it) }
        if (providers.isEmpty()) return false
        return try {
            l.getLastKnownLocation(providers.mapNotNull { lm.getLastKnownLocation(it) }.firstOrNull())
            val ll = object : LocationListener {
                override fun onLocationChanged(location: Location?) = l.onLocationChanged(location)
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) =
                    l.onStatusChanged(provider, status, extras)
                override fun onProviderEnabled(provider: String?) {}
                override fun onProviderDisabled(provider: String?) {}
            }
            providers.forEach { lm.requestLocationUpdates(it, minTime, minDistance.toFloat(), ll) }
            manager = lm
            listener = ll
            true
        } catch (e: SecurityException) {
            false
        }
    }

    fun unregister() {
        listener?.let { manager?.removeUpdates(it) }
        manager = null
        listener = null
    }
}
