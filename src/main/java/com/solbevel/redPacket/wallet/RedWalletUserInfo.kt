/*
 * Keeps the red-packet wallet user info in one process-wide LiveData. getRedWalletInfo fetches it
 * and posts the parsed userinfo, or null if the request fails. observer attaches a lifecycle-bound
 * callback that runs only for non-null values, so observers never see failures.
 */
package com.solbevel.redPacket.wallet

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import com.solbevel.Url
import com.solbevel.bean.redPacket.RedWalletBean
import com.solbevel.common.gson
import com.solbevel.http

object RedWalletUserInfo {
    val redWalletUserInfo = MutableLiveData<RedWalletBean.Data.Userinfo?>()

    fun getRedWalletInfo() {
        http {
            url = Url.redWallet
            onSuccess {
                val data = gson.fromJson(it, RedWalletBean::class.java)
                // postValue may be called from any thread, and the value reaches observers on the
                // main thread.
                redWalletUserInfo.postValue(data.data.userinfo)
            }
            onFail { _, _ ->
                redWalletUserInfo.postValue(null)
            }
        }
    }

    fun observer(owner: LifecycleOwner, hasData:(userInfo:RedWalletBean.Data.Userinfo)->Unit) {
        redWalletUserInfo.observe(owner, Observer {
            if(it!=null){
                hasData(it)
            }
        })
    }
}
