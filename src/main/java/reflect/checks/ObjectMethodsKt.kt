/*
 * Tests whether a q_2 is an r_2 named toString or hashCode with empty f(), or equals whose first
 * f() entry resolves to java.lang.Object, gated by N().H().
 */
package reflect.checks

import reflect.checks.g_2
import reflect.checks.j_2
import reflect.checks.q_2
import reflect.checks.r_2

private fun r_2.hasObjectParameter(): Boolean {
    // Any failed cast or missing entry yields false.
    val parameterType = f().firstOrNull()?.type as? j_2 ?: return false
    val classifier = parameterType.c() as? g_2 ?: return false
    return classifier.e()?.a() == "java.lang.Object"
}

private fun r_2.isObjectMethodSignature(): Boolean =
    when (name.b()) {
        "toString", "hashCode" -> f().isEmpty()
        "equals" -> hasObjectParameter()
        else -> false
    }

fun q_2.isBuiltinObjectMethod(): Boolean =
    N().H() && this is r_2 && isObjectMethodSignature()
