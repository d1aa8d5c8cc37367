/*
 * A dialog where the user types a tag or picks one from a candidate list. The list combines
 * popular tags with earlier chosen tags from a SearchHistory store. Popular tags are cached in
 * that store's preferences with an expiry time and fetched from the cloud again when the cache is
 * expired, missing or empty. Each change to tagInput either shows the textTitle view for forbidden
 * characters or filters the candidates. Confirming sends an Intent carrying the tag to the result
 * listener, records the tag in the history and logs where it came from.
 */
package app.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ListBaseBinding
import app.ui2.BaseDialogFragment
import injection.FragmentInjector
import result.FragmentResultListener
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.auth.CloudResultHandler
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.CandidateListAdapter
import com.ixbevik.spark.utilities.SearchHistory
import com.ixbevik.spark.utilities.joinItems
import org.json.JSONArray
import java.util.Calendar
import java.util.Date

class TagPickerDialog : BaseDialogFragment() {

    /**
     * Set by create() from the calling fragment, otherwise taken from the host context in
     * onAttach. It is cleared on detach.
     */
    private var listener: FragmentResultListener? = null

    /**
     * Filled by FragmentInjector.inject in onAttach, before loadTags can reach fetchPopularTags.
     */
    lateinit var cloud: PGEvreTia

    private lateinit var mBinding: ListBaseBinding

    /**
     * True when the last text change came from typing. It becomes false after a change caused by
     * tapping a candidate.
     */
    private var textEdited = false

    var tagInput = ObservableField("")
        private set

    private val tagStore: SearchHistory by lazy { SearchHistory(MainActivity.context, "tag") }

    /**
     * Initialised during construction, so reading it forces the lazy tagStore to be built then,
     * using MainActivity.context.
     */
    private val prefs = tagStore.preferences

    /**
     * Holds the cache expiry time in epoch milliseconds.
     */
    private val updateDateKey = "tag_update_date"

    private val csvKey = "tag_csv"

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.list_base, container, false)

        mBinding.setListViewModel(this)

        // The character class covers brackets, braces, # % ^ * + = \ | ~ < >, the euro, pound and
        // yen signs, the bullet, . , ? ! ' / : ; ( ) $ & @ " and any whitespace. A match shows
        // textTitle and skips filtering. INVISIBLE keeps the view's layout space when it is
        // hidden. Before tags are loaded the adapter cast yields null, so no filtering happens.
        tagInput.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {

                tagInput.get()?.let {

                    if (it.contains(Regex("[\\[\\]{}#%\\^\\*\\+\\=\\\\\\|~<>\u20ac\u00a3\u00a5\u2022.,?!'\\/:;()$&@\"\\s]"))) {

                        mBinding.textTitle.visibility = View.VISIBLE

                    } else {

                        mBinding.textTitle.visibility = View.INVISIBLE

                        (mBinding.recyclerItems.adapter as? CandidateListAdapter)?.filter(it)
                    }
                }
            }
        })

        mBinding.editSearch.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(editable: Editable?) {

                // The "Add" marker set by onTagClicked makes the next change count as
                // programmatic. The marker is consumed so the change after it counts as typing
                // again.
                if (mBinding.editSearch.tag == null) {

                    textEdited = true

                } else {

                    mBinding.editSearch.tag = null

                    textEdited = false
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                // Do nothing.
            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                // Do nothing.
            }
        })

        // Runs here because showTags writes into mBinding, which exists only after the inflate
        // above.
        loadTags()

        return mBinding.root
    }

    override fun onAttach(context: Context) {

        // Injects before super.onAttach so cloud is ready before any view code runs.
        FragmentInjector.inject(this)

        super.onAttach(context)

        // A listener already set by create() wins over the host context.
        if (listener == null && context is FragmentResultListener) {

            listener = context
        }
    }

    override fun onDetach() {

        super.onDetach()

        listener = null
    }

    private fun fetchPopularTags() {

        cloud.fetchPopularTags(object : CloudResultHandler {

            override fun onSuccess(result: JSONArray) {

                val tags = if (result.length() > 0) {

                    val list = ArrayList<String>()

                    val size = result.length()

                    for (i in 0 until size) {

                        // Non-string entries are dropped, e.g. ["rock", 5, "jazz"] gives [rock,
                        // jazz].
                        when (val value = result.get(i)) {

                            is String -> list.add(value)
                        }

                    }

                    list.toList()

                } else {

                    listOf<String>()
                }

                prefs.edit().apply {

                    // The cached tags expire one day from now.
                    putLong(updateDateKey, Calendar.getInstance().also { it.add(Calendar.DATE, 1) }.timeInMillis)

                    // loadTags reads this back by splitting on commas and trimming each part.
                    putString(csvKey, tags.joinItems())

                }.apply()

                showTags(tags)
            }

            // Without a connection nothing is shown and the cache is left unchanged.
            override fun onNoConnection() {}
        })
    }

    private fun loadTags() {

        // A missing key reads as 0L, a date far in the past, so a first run always fetches.
        if (Date(prefs.getLong(updateDateKey, 0L)).before(Date())) {

            fetchPopularTags()

        } else {

            // A missing value, or one with only blank entries, also triggers a fetch.
            prefs.getString(csvKey, null)?.let { csv ->

                val tags = csv.split(",").map { it.trim() }.filter { it.isNotEmpty() }

                if (tags.isNotEmpty()) {

                    showTags(tags)

                } else {

                    fetchPopularTags()
                }

            } ?: fetchPopularTags()
        }
    }

    private fun showTags(tags: List<String>) {

        // Each call replaces the adapter. The popular tags seed it and the stored history is set
        // on top through setItems.
        mBinding.recyclerItems.adapter = CandidateListAdapter(tags, ::onTagClicked).apply {

            setItems(tagStore.history)
        }

        // The layout manager is set only while the dialog still has a context.
        context?.let { mBinding.recyclerItems.layoutManager = LinearLayoutManager(it) }
    }

    private fun onTagClicked(it: CharSequence) {

        val event = EventCategory.nameOf(EventCategory.EvreTia)

        val param = Bundle()

        val input = tagInput.get()

        // The source label depends only on whether the field was empty when the candidate was
        // tapped.
        if (input.isNullOrEmpty()) {

            param.putString("From", "History")

        } else {

            param.putString("From", "Popular")
        }

        AnalyticsDispatcher.logEvent(event, "AddTag", param)

        // Must be set before tagInput changes so afterTextChanged sees the marker and does not
        // count the change as typing.
        mBinding.editSearch.tag = "Add"

        tagInput.set(it.toString())
    }

    fun onConfirm(view: View) {

        Intent().apply {

            // With a null input the Intent has no "tag" extra, yet it is still delivered with
            // codes 500 and 1.
            tagInput.get()?.let {

                putExtra("tag", it)

                tagStore.add(it, true)
            }

        }.also { listener?.onFragmentResult(500, 1, it) }

        // The "Text" source is logged only when the last change was typed, not picked.
        if (textEdited) {

            val event = EventCategory.nameOf(EventCategory.EvreTia)

            val param = Bundle()

            param.putString("From", "Text")

            AnalyticsDispatcher.logEvent(event, "AddTag", param)
        }

        dismiss()
    }

    fun onCancel(view: View) {

        dismiss()
    }


    companion object {

        fun create(from: Fragment): TagPickerDialog {

            // Setting the listener before attach keeps onAttach from replacing it with the host.
            return TagPickerDialog(
            ).also { if (from is FragmentResultListener) it.listener = from }
        }
    }
}
