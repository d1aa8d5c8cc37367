/*
 * Three parcelable singleton states for a migration song row, so a state can be stored in a
 * Bundle.
 */
package com.ixbevik.spark.architecture.view.widget.menu

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class MigrationState : Parcelable {

    @Parcelize
    object NotSaved : MigrationState()

    @Parcelize
    object Loading: MigrationState()

    @Parcelize
    object Saved: MigrationState()

}
