/*
 * Wraps a module name string in an inline value class for type safety.
 */
package app.repository

@JvmInline
value class ModuleName(val value: String)
