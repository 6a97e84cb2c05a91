package com.landalix.bean

/**
 * Reply of OilPath.gaslist: one page of nearby stations. Strings throughout, since the list sets
 * them as text.
 */
data class OilStationListBean(
    var data: List<Data> = listOf()
) {
    data class Data(
        var gasId: String = "",
        var gasName: String = "",
        var gasAddress: String = "",
        var distance: String = "",
        var priceYfq: String = "",
        var priceDeduct: String = "",
        var priceOfficial: String = ""
    )
}
