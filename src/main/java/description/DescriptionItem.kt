package description

import app.multitype.DiffItem

/** A row of explanatory text under a list. */
data class DescriptionItem(val text: String) : DiffItem<DescriptionItem>
