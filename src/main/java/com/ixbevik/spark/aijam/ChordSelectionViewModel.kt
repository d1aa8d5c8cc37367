/*
 * Holds the selected chord name and the picker indices derived from it. The callback splits each
 * new name into root and suffix and stores the matching enum ordinals. The indices stay 0 until
 * the name first changes, because neither the constructor value nor a set with an equal value
 * sends a notification.
 */
package com.ixbevik.spark.aijam

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

class ChordSelectionViewModel(defaultChord: String) {
    val chordName = ObservableField(defaultChord)
    val majorIndex = ObservableInt(0)
    val minorIndex = ObservableInt(0)

    init {
        chordName.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                (sender as? ObservableField<*>)?.get()?.let {
                    val chord = it as String
                    majorIndex.set(MajorChords.fromDisplayName(chord.getRootName()).ordinal)
                    minorIndex.set(MinorChords.findByDisplayname(chord.getSuffix()).ordinal)
                }
            }
        })
    }

}
