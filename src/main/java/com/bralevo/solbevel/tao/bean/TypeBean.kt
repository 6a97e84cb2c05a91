/*
 * Child entries repeat the parent's cid, class_name and img fields but have no children of their
 * own, so the tree has exactly two levels. Every field defaults to empty.
 */
package com.bralevo.solbevel.tao.bean

/**
 * Category tree: first-level categories, each with its child categories.
 */
data class TypeBean(
    var data: List<DataBean> = listOf()
) {
    data class DataBean(
        var cid: String = "",
        var class_name: String = "",
        var img: String = "",
        var children: List<ChildrenBean> = listOf()
    ) {
        data class ChildrenBean(
            var cid: String = "",
            var class_name: String = "",
            var img: String = ""
        )
    }
}
