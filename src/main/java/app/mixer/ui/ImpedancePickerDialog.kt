/*
 * Shows a dialog with a wheel picker over a given impedance list, starting at the current choice,
 * and passes the chosen entry to a callback when the apply button is pressed; the close button
 * dismisses without calling it.
 */
package app.mixer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.NumberPickerBinding2
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.mixer.model.ImpedancePickerType

class ImpedancePickerDialog(
    private val impedanceTypeList: List<ImpedancePickerType>,
    private val currentType: ImpedancePickerType,
    private val didApply: (ImpedancePickerType) -> Unit
) : BaseDialogFragment() {

    private lateinit var binding: NumberPickerBinding2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NumberPickerBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.numberPicker.run {
            minValue = 0
            // Picker positions 0 to size-1 are list indices, so the selected value maps straight
            // back into the list on apply; displayedValues must hold exactly that many labels.
            maxValue = impedanceTypeList.size - 1
            value = impedanceTypeList.indexOf(currentType)
            displayedValues =
                impedanceTypeList.map { it.displayString(requireContext()) }.toTypedArray()
            wrapSelectorWheel = false
        }

        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.button.setOnClickListener {
            // The callback runs before dismissal; dismissAllowingStateLoss avoids the exception
            // dismiss would throw once the fragment's state is saved.
            didApply(impedanceTypeList[binding.numberPicker.value])
            dismissAllowingStateLoss()
        }
    }
}
