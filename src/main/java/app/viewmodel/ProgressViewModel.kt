/*
 * Holds export progress and outcome state as LiveData. It turns the progress fraction into a
 * percent label, and its done, error and cancel actions do nothing until callers replace them.
 */
package app.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

class ProgressViewModel(application: Application) : AndroidViewModel(application) {

    val progressPercent = MutableLiveData<Float>()
    /**
     * The label is mapped only while progressLabel has an active observer.
     */
    val progressLabel: LiveData<String> = progressPercent.map { value ->
        formatPercent(value)
    }

    val resultReady = MutableLiveData<Any>()
    val errorState = MutableLiveData<Any>()
    val savedState = MutableLiveData<Any>()

    val statusMessage = MutableLiveData<Any>()

    lateinit var doneAction: () -> Unit
    lateinit var errorAction: () -> Unit
    lateinit var cancelAction: () -> Unit

    @Volatile
    var isExporting: Boolean = false
    var outputUri: Uri? = null

    private var percentFormat: String = "%d %%"

    private fun formatPercent(raw: Float): String {
        // The fraction is scaled and truncated, so 0.427 becomes 42 and is shown as "42 %". The %%
        // in the format prints a literal percent sign.
        val pct = (raw * 100).toInt()
        return percentFormat.format(pct)
    }

    /**
     * Setting no-op defaults here means the lateinit actions can be invoked before anyone replaces
     * them without throwing.
     */
    init {
        doneAction = { ignoreDone() }
        errorAction = { ignoreError() }
        cancelAction = { ignoreCancel() }
    }

    private fun ignoreDone() {}
    private fun ignoreError() {}
    private fun ignoreCancel() {}
}
