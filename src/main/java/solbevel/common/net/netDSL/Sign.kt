package solbevel.common.net.netDSL

import com.bralevo.lib.util.EncryptionUtil

/** md5 (lowercase hex) of the "k=v" pairs sorted by key, joined by "&", without "sign", followed by the app key. */
@JvmName("getSignOf")
fun Map<String, String>.getSign(appKey: String): String =
    EncryptionUtil.md5Encode(toSortedMap().filterKeys { it != "sign" }.map { "${it.key}=${it.value}" }.joinToString("&") + appKey)

fun getSign(params: Map<String, String>, appKey: String): String = params.getSign(appKey)
