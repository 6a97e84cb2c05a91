package com.solbevel

/**
 * 登录事件，携带手机号
 */
class TkLoginEvent(val phone: String)
