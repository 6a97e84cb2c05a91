/*
 * Headless fragment reused by its tag. getOne returns the attached instance or adds a new one and
 * runs the transaction at once, so the fragment is attached before reqPermission calls
 * requestPermissions. Each request stores one callback, replacing any earlier one. The result maps
 * every permission to its granted state, its rationale flag and a label from PermissionType,
 * falling back to the raw permission string.
 */
package com.solbevel.common.permission

import android.app.Fragment
import android.app.FragmentManager
import android.content.pm.PackageManager

/** Headless fragment that requests runtime permissions and reports each result. */
class PermissionActivityResult : Fragment() {

    class Permission(
        val perStr: String,
        val granted: Boolean,
        val shouldShowRequestPermissionRationale: Boolean,
        val name: String
    )

    companion object {
        private const val TAG = "PermissionActivityResult"
        /**
         * Results with any other request code are ignored in onRequestPermissionsResult.
         */
        private const val REQ = 301

        @JvmStatic
        fun getOne(fm: FragmentManager): PermissionActivityResult {
            (fm.findFragmentByTag(TAG) as PermissionActivityResult?)?.let { return it }
            val f = PermissionActivityResult()
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss()
            // Makes the add take effect now; a fragment that is not yet attached cannot request
            // permissions.
            fm.executePendingTransactions()
            return f
        }
    }

    private var callback: ((Boolean, List<Permission>) -> Unit)? = null

    fun reqPermission(perms: Array<String>, cb: (all: Boolean, list: List<Permission>) -> Unit) {
        callback = cb
        requestPermissions(perms, REQ)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQ) return
        // For example, CAMERA granted and ACCESS_FINE_LOCATION denied give two entries and all =
        // false.
        val list = permissions.mapIndexed { i, p ->
            Permission(p, grantResults[i] == PackageManager.PERMISSION_GRANTED, shouldShowRequestPermissionRationale(p),
                PermissionType.values().firstOrNull { it.permission == p }?.label ?: p)
        }
        // An empty result, which Android delivers when the request is interrupted, counts as not
        // all granted.
        callback?.invoke(list.isNotEmpty() && list.all { it.granted }, list)
    }
}
