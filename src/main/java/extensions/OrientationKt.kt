package extensions

import android.content.res.Resources

/** The screen's current orientation, one of Configuration's ORIENTATION_ values. */
fun getOrientation(resources: Resources): Int = resources.configuration.orientation
