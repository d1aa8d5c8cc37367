/*
 * Shortcuts for the current configuration orientation and for one boolean resource.
 */
package app.helpers

import android.content.res.Resources
import com.ixbevik.spark.R

val Resources.orientation: Int get() = configuration.orientation

val Resources.boolResource: Boolean get() = getBoolean(R.bool.a)
