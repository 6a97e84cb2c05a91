/*
 * Only sets the toolbar title on lazy init and leaves the shared plain layout's text untouched.
 */
package com.bralevo.solbevel.me

import android.os.Bundle
import com.bralevo.solbevel.FgtTemp
import com.ntsshop.jushengzhuan.R

class FgtFavorit : FgtTemp() {
    override fun layoutRes() = R.layout.fgt_me_plain

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initToolbar("我的收藏")
    }
}
