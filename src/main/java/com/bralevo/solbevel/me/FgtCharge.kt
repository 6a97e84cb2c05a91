/*
 * On lazy init, shows the cached account and its balance as one text block in the shared plain
 * layout. When userInfo is null, the balance is left blank before "元".
 */
package com.bralevo.solbevel.me

import android.os.Bundle
import android.widget.TextView
import com.bralevo.data.cache.UserDataCache
import com.bralevo.solbevel.FgtTemp
import com.ntsshop.jushengzhuan.R

class FgtCharge : FgtTemp() {
    override fun layoutRes() = R.layout.fgt_me_plain

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("充值中心")
        val user = UserDataCache.getSingle()
        view!!.findViewById<TextView>(R.id.tv_plain).text =
            "账号：" + user.account + "\n话费余额：" + (user.userInfo?.balance ?: "") + "元"
    }
}
