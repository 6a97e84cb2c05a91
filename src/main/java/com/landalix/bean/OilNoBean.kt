/*
 * Nests a response in which an error code and messages wrap default oil name and number fields
 * plus typed groups, each group listing items with id, name and number.
 */
package com.landalix.bean

data class OilNoBean(
    var data: Data = Data(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
) {
    /**
     * Every default is an empty string, zero or an empty list, so each level can be built without
     * arguments.
     */
    data class Data(
        var def_oil_name: String = "",
        var def_oil_no: String = "",
        var oil_on_list: List<OilOn> = listOf()
    ) {
        data class OilOn(
            var oil_list: List<Oil> = listOf(),
            var oil_type: Int = 0,
            var oil_type_name: String = ""
        ) {
            data class Oil(
                var id: String = "",
                var oil_name: String = "",
                var oil_no: String = ""
            )
        }
    }
}
