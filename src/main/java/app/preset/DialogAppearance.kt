/*
 * Holds the titles shown on the preset editor's three buttons.
 */
package app.preset

data class DialogAppearance(
        var doneTitle: String = "Save",
        var actionTitle: String = "Type",
        var moreTitle: String = "Add Tag"
)
