/*
 * Extension functions on Dialog build preset dialogs. A setup function loads the preset, renders
 * its icon into a drawable and wraps the name, a parent item and the image in an OriginInfo. It
 * inflates the editor binding with that OriginInfo and stores the same object as the tag of the m7
 * container. The bind functions look up views that exist only after setContentView, so a setup
 * call has to run first. bindAdditionalButton reads the tag at once, while bindSave reads it at
 * click time, and each function returns the dialog so the calls can be chained. A separate
 * category picker fills a radio group from strings and reports the chosen index.
 */
package com.ixbevik.spark.utilities

import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.ui.binding.EditorBaseBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.preset.JamUpPreset
import com.ixbevik.spark.preset.LocalCategory
import com.ixbevik.spark.preset.NamedPreset
import com.ixbevik.spark.preset.PresetItem

// ===== Shared buttons =====

fun Dialog.bindCancel(onCancel: () -> Unit): Dialog {
    // If the layout has no S2 button, no listener is attached and the call does nothing; otherwise
    // the callback runs before the dialog closes.
    findViewById<Button>(R.id.S2)?.setOnClickListener {
        onCancel()
        dismiss()
    }
    return this
}

fun Dialog.bindSave(dismissOnSave: Boolean = true, onSave: (OriginInfo) -> Unit): Dialog {
    val saveButton = findViewById<Button>(R.id.v2)
    val container = findViewById<ViewGroup>(R.id.m7)
    saveButton?.setOnClickListener {
        // If the tag is not an OriginInfo, onSave is skipped, but the dialog still closes when
        // dismissOnSave is true.
        val originInfo = container?.tag as? OriginInfo
        originInfo?.let(onSave)
        if (dismissOnSave) dismiss()
    }
    return this
}

fun Dialog.bindAdditionalButton(onAdditional: (OriginInfo) -> Unit): Dialog {
    val container = findViewById<ViewGroup>(R.id.m7)
    val additionalButton = findViewById<Button>(R.id.d2)

    // The tag is read once, when this is called; without an OriginInfo the button keeps whatever
    // visibility and enabled state the layout gives it.
    val originInfo = container?.tag as? OriginInfo
    originInfo?.let { info ->
        additionalButton?.visibility = View.VISIBLE
        additionalButton?.isEnabled = true
        additionalButton?.setOnClickListener {
            onAdditional(info)
        }
    }
    return this
}

// ===== Dialog setup =====

fun Dialog.setupPresetDialog(forPreset: JamUpPreset): Dialog {
    // load() runs before the icon and name are read; the parent!! below throws if the preset has
    // no parent.
    forPreset.load()
    val image = loadPresetDrawable(forPreset)

    val originInfo = OriginInfo(
        name = forPreset.name,
        parentPreset = forPreset.parent!!,
        image = image
    )

    setContentView(inflateDialogBinding(originInfo).root)

    window?.configureWindow {
        val container = it.findViewById<View>(R.id.m7)
        container?.tag = originInfo
    }
    return this
}

fun Dialog.setupPresetDialogWithCategory(
    forPreset: JamUpPreset,
    defaultCategory: LocalCategory
): Dialog {
    forPreset.load()
    val image = loadPresetDrawable(forPreset)
    val parent = forPreset.parent!!
    // A preset whose parent is a LocalCategory keeps that parent, and any other parent type is
    // replaced by defaultCategory; a null parent still throws on the line above.
    val parentPreset: PresetItem = if (forPreset.parent is LocalCategory) parent else defaultCategory
    val originInfo = OriginInfo(
        name = forPreset.name,
        parentPreset = parentPreset,
        image = image
    )

    setContentView(inflateDialogBinding(originInfo).root)

    window?.configureWindow {
        val container = it.findViewById<View>(R.id.m7)
        container?.tag = originInfo
    }
    return this
}

fun Dialog.setupSelectionDialog(forPreset: JamUpPreset, defaultSelection: String): Dialog {
    forPreset.load()
    val image = loadPresetDrawable(forPreset)
    val originInfo = OriginInfo(
        name = forPreset.name,
        parentPreset = NamedPreset(defaultSelection),
        image = image
    )

    setContentView(inflateDialogBinding(originInfo).root)

    window?.configureWindow {
        val container = it.findViewById<View>(R.id.m7)
        container?.tag = originInfo
    }
    return this
}

/**
 * Fills the width, wraps the height, centres the window and clears the window background, then
 * hands the window to the callback that tags the container.
 */
private fun Window.configureWindow(addTags: (Window) -> Unit) {
    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    setGravity(Gravity.CENTER)
    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    addTags(this)
}

private fun Dialog.inflateDialogBinding(
    originInfo: OriginInfo,
    appearance: DialogAppearance = DialogAppearance()
): EditorBaseBinding {
    // The binding is inflated without a parent; setContentView attaches its root afterwards.
    val binding: EditorBaseBinding = DataBindingUtil.inflate(layoutInflater, R.layout.I5, null, false)
    binding.setPresetItem(originInfo)
    binding.setEditorState(appearance)
    return binding
}

// ===== Image loading =====

fun Dialog.loadPresetDrawable(preset: JamUpPreset?): Drawable {
    // If preset is null or renderIcon returns null, the image_device resource is decoded instead.
    return preset?.renderIcon(context)?.let {
        BitmapDrawable(context.resources, it)
    } ?: BitmapDrawable(
        context.resources,
        BitmapFactory.decodeResource(context.resources, R.drawable.image_device)
    )
}

// ===== Category Picker =====

fun Dialog.setupCategoryPicker(
    categoryList: List<String>,
    initialIndex: Int,
    titleRes: Int = R.string.a7,
    onOK: (Int) -> Unit
): Dialog {
    // Pressing OK without touching the group reports initialIndex.
    var selectedIndex = initialIndex

    setContentView(R.layout.R5)

    // Set window attributes
    window?.apply {
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.CENTER)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    // Bind views
    val titleText = findViewById<TextView>(R.id.bj)
    val radioGroup = findViewById<RadioGroup>(R.id.Wg)
    val cancelButton = findViewById<Button>(R.id.O2)
    val okButton = findViewById<Button>(R.id.N2)

    // Title
    titleText?.setText(titleRes)

    // Populate categories
    categoryList.forEachIndexed { index, category ->
        val radioButton = layoutInflater.inflate(R.layout.X5, null) as? RadioButton
        radioButton?.apply {
            text = category
            // The list index is used as the view id, so check(initialIndex) and checkedId line up
            // with the list: for ["A","B","C"] and initialIndex 1, "B" starts checked, and tapping
            // "C" sets selectedIndex to 2.
            id = index
        }
        radioButton?.let { radioGroup?.addView(it) }
    }

    // Set checked item
    radioGroup?.check(initialIndex)
    radioGroup?.setOnCheckedChangeListener { _, checkedId ->
        selectedIndex = checkedId
    }

    // Cancel button
    cancelButton?.setOnClickListener { cancel() }

    // OK button
    okButton?.setOnClickListener {
        // The callback runs before dismiss, with the last checked index.
        onOK(selectedIndex)
        dismiss()
    }

    return this
}
