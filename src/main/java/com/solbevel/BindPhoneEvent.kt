package com.solbevel

/**
 * 绑定手机号 回传
 */
class BindPhoneEvent
