/*
 * A category list item; both constructors pass the name through
 * LocalCategory.Category.fromDisplayName before storing it.
 */
package com.ixbevik.spark.preset

import org.json.JSONObject

class CategoryPreset(cateoryName: String) : PresetItem(LocalCategory.Category.fromDisplayName(cateoryName).displayName) {

    constructor(preset: JSONObject) : this(LocalCategory.Category.fromDisplayName(preset.optString(PGPresetKey.Category.key)).displayName)
}
