/*
 * Maps a device string to a device type by a case-insensitive substring match against each type's
 * value. The first type in a fixed check order wins, and NONE is returned when nothing matches.
 */
package app.helpers

import com.ixbevik.spark.ble.JamUpConst.SparkType
import java.util.Locale

fun String?.parseSparkType(): SparkType {
    // Null input becomes an empty string, so it goes through the same checks instead of failing.
    val lowercaseMac = this?.lowercase(Locale.getDefault()).orEmpty()
    val sparkType = SparkType.SPARK_MINI
    // Both sides are lowercased with the same default locale so the substring test ignores case. A
    // string that holds several values returns whichever is checked first; for example, MINI beats
    // GO.
    if (lowercaseMac.contains(sparkType.value.lowercase(Locale.getDefault()))) {
        return sparkType
    }
    val sparkTypeGo = SparkType.SPARK_GO
    if (lowercaseMac.contains(sparkTypeGo.value.lowercase(Locale.getDefault()))) {
        return sparkTypeGo
    }
    val sparkTypePro = SparkType.SPARK_PRO
    if (lowercaseMac.contains(sparkTypePro.value.lowercase(Locale.getDefault()))) {
        return sparkTypePro
    }
    val sparkType40 = SparkType.SPARK_40
    if (lowercaseMac.contains(sparkType40.value.lowercase(Locale.getDefault()))) {
        return sparkType40
    }
    val sparkType2 = SparkType.SPARK_2
    if (lowercaseMac.contains(sparkType2.value.lowercase(Locale.getDefault()))) {
        return sparkType2
    }
    val sparkTypeEdge = SparkType.SPARK_EDGE
    if (lowercaseMac.contains(sparkTypeEdge.value.lowercase(Locale.getDefault()))) {
        return sparkTypeEdge
    }
    // NEO_CORE is checked before NEO so the longer name wins
    val sparkTypeNeoCore = SparkType.SPARK_NEO_CORE
    if (lowercaseMac.contains(sparkTypeNeoCore.value.lowercase(Locale.getDefault()))) {
        return sparkTypeNeoCore
    }
    val sparkTypeNeo = SparkType.SPARK_NEO
    if (lowercaseMac.contains(sparkTypeNeo.value.lowercase(Locale.getDefault()))) {
        return sparkTypeNeo
    }
    val sparkTypePedal = SparkType.SPARK_PEDAL
    return if (lowercaseMac.contains(sparkTypePedal.value.lowercase(Locale.getDefault()))) {
        sparkTypePedal
    } else {
        SparkType.NONE
    }
}
