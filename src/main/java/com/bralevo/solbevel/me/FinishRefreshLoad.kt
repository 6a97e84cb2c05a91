/*
 * A callback passed to onFinish that stops FgtLog's refresh and load-more indicators.
 */
package com.bralevo.solbevel.me

import kotlinx.android.synthetic.main.fgt_log.view.*

internal class FinishRefreshLoad(private val fgt: FgtLog):()->Unit {
    override fun invoke() {
        fgt.requireView().srl.finishRefresh()
        fgt.requireView().srl.finishLoadMore()

    }

}
