package solbevel.common.net.netDSL

import java.security.MessageDigest

/** md5 (lowercase hex) of the "k=v" pairs sorted by key, joined by "&", without "sign", followed by the app key. */
@JvmName("getSignOf")
fun Map<String, String>.getSign(appKey: String): String {
    val text = toSortedMap().filterKeys { it != "sign" }.map { "${it.key}=${it.value}" }.joinToString("&") + appKey
    return MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

fun getSign(params: Map<String, String>, appKey: String): String = params.getSign(appKey)
