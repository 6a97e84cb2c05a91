package com.solbevel

/**
 * 抢红包
 */
class GetRedPacketsEvent
