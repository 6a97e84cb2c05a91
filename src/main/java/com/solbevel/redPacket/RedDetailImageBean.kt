package com.solbevel.redPacket

/**
 * One image of a red packet's detail list (ImageAdapter).
 */
class RedDetailImageBean {
    var imageUrl: String = ""
}
