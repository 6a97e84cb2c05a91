/*
 * Holds one station's details, nested four levels deep: the station, its oil types, the oils of
 * each type with their three price strings, and the pump guns of each oil. Every property has a
 * default, so each class can be built with no arguments: empty strings, empty lists and a gunId of
 * -1.
 */
package com.landalix.bean

/**
 * Reply of OilPath.gasdec: one station with its oil types, each type's grades and each grade's
 * pump guns.
 */
data class OilStationDetailBean(
    var data: Data = Data()
) {
    data class Data(
        var gasId: String = "",
        var gas_ico: String = "",
        var gasName: String = "",
        var gasAddress: String = "",
        var oil_type_list: List<OilType> = listOf()
    ) {
        data class OilType(
            var oil_type: String = "",
            var oil_list: List<Oil> = listOf()
        ) {
            data class Oil(
                var oilName: String = "",
                var priceYfq: String = "",
                var priceDeduct: String = "",
                var priceGas: String = "",
                var gunNos: List<GunNo> = listOf()
            ) {
                data class GunNo(
                    var gunId: Int = -1,
                    var gunName: String = ""
                )
            }
        }
    }
}
