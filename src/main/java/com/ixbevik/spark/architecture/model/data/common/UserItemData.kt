/*
 * Immutable user row; as a data class, it gets value equality from all five fields.
 */
package com.ixbevik.spark.architecture.model.data.common

import app.multitype.DiffItem

data class UserItemData(
    val id: String,
    val avatarUrl: String,
    val name: String,
    val toneSharedCount: Int,
    val isFollowing: Boolean
) : DiffItem<UserItemData>
