/*
 * Requests Android runtime permissions through a fragment-backed helper and sends the outcome to
 * caller callbacks. getPermissions maps each PermissionType to its permission string; when every
 * one is granted only allGranted runs. Otherwise each result is logged and handled per item, and
 * goSetting opens the app's system details page so the user can grant what was refused.
 */
package com.solbevel.common.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.solbevel.common.LogUtils
import com.solbevel.custom.SweetAlert.SweetAlertDialog
import solbevel.common.EasyToast

fun goSetting(ctx: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // The package: URI selects this app's own details screen from the settings action.
    intent.data = Uri.parse("package:" + ctx.applicationContext.packageName)
    ctx.startActivity(intent)
}

/**
 * 默认使用fragment中兼容
 * 以此达到兼容app项目也可使用
 */
fun getPermissions(
    aty: Activity,
    per: Array<PermissionType>,
    isGoSetting: Boolean = true,
    allGranted: () -> Unit = {},
    // not all granted
    eachResult: (PermissionActivityResult.Permission) -> Unit = {}
) {

    // Below M, allGranted runs at once and nothing is requested.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        allGranted()
    } else {
        PermissionActivityResult.getOne(aty.fragmentManager)
            .reqPermission(per.map { it.permission }.toTypedArray())
        { all, p ->

            if (all) {
                allGranted()
                // Ends the callback so a fully granted request is not also reported item by item.
                return@reqPermission
            }

            for (item in p) {

                LogUtils.eTag("permission", item.perStr)

                if (item.granted) {
                    eachResult(item)
                } else if (item.shouldShowRequestPermissionRationale) {
                    eachResult(item)
                    EasyToast.DEFAULT.show("${item.name} 权限被禁止，无法进行操作")
                } else if (isGoSetting) {
                    var alert = SweetAlertDialog(aty, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("有如下权限被禁止")
                        .setContentText(item.name + "\n(将会导致应用不能正常运行)")
                        .setConfirmText("前往设置给予权限")
                        .setConfirmClickListener {
                            goSetting(aty)
                        }

                    alert.setCancelable(true)

                    alert.show()

                }
            }
        }
    }
 }
