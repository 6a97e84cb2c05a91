/*
 * Kotlin screen showing the shared titled layout as 我的优惠券, closed by the title bar's back area.
 */
package com.bralevo.activity

import android.os.Bundle
import com.ntsshop.jushengzhuan.R

class MyCouponActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_titled_page)
        setMidTitle("我的优惠券")
        addBackListener()
    }
}
