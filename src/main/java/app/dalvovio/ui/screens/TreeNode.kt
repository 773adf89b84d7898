/*
 * Tree node with a string part, its own mutable child list, and an optional IndexItemModel leaf.
 */
package app.dalvovio.ui.screens

import uniffi.dalvovio.IndexItemModel

data class TreeNode(
    val part: String,
    val children: MutableList<TreeNode> = mutableListOf(),
    val leaf: IndexItemModel? = null
)
