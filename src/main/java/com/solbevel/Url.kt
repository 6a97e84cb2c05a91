/*
 * Relative endpoint paths for the red-packet API; http prepends Http.host to whichever path a
 * request sets as its url.
 */
package com.solbevel

/**
 * Every path starts with a slash so it joins straight onto the host string; redpackhelper ends in
 * an open appid query, to be followed by the app id value.
 */
object Url {

    /**
     * 红包配置
     */
    val cginfo = "/redpack/cginfo"

    /**
     * 红包钱包信息
     */
    val redWallet = "/redpack/wallet"


    /**
     * 用户账户变动明细
     */
    val myget = "/redpack/myget"

    //抢红包
    val usercglog = "/redpack/usercglog"

    //地图上红包列表
    val redPacketList = "/redpack/lbsmap"

    //开红包
    val openRedPacket = "/redpack/open"

    //评论红包
    val commentRedPacket = "/redpack/comment"

    //获取个人收藏
    val collectionRedPacket = "/redpack/collection"

    //获取红包的领取记录
    val redGetList = "/redpack/getlist"

    //获取红包评论记录
    val redCommentList = "/redpack/comments"

    //用户上传图片
    val uploadImg = "/appweb/upload"

    //个人用户发布红包
    val sendRedpacket = "/redpack/send"

    //抢红包绑定电话
    val telpayment = "/redpack/telpayment"

    //抢红包绑定电话
    val confirmtel = "/redpack/confirmtel"

    //提现配置
    val withdrawconfig = "/redpack/withdrawconfig"

    //提现接口
    val withdrawal = "/redpack/withdrawal"

    //提现日志接口
    val withdrawallog = "/redpack/withdrawallog"

    //收藏列表接口
    val getmycollec = "/redpack/getmycollec"

    //红包使用帮助
    val redpackhelper = "/appweb/redpackhelper?appid="

}
