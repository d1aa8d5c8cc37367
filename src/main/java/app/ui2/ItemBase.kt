package app.ui2

/**
 * An entry that a TrimInfoDialog's close button walks through before it dismisses.
 */
interface ItemBase
