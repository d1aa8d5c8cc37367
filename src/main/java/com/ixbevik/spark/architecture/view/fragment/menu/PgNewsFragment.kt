/*
 * Shows news announcements in a cancellable dialog list, narrowed to unread or unread important
 * items by the type passed to newInstance. The news and onboarding view models are scoped to the
 * host activity and built with the injected factory. onViewCreated starts observing the news state
 * and calls requestNews, and onResume calls requestState. Each emitted state is turned by
 * renderState into a loading dialog, the filtered list or a single unavailable entry. When the
 * view is destroyed, every news item still in the adapter is passed to openLink, and any dialog
 * that is not of type All then asks the onboarding view model to check device status.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import app.analytics.AnalyticsEvents
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.menu.MessageType
import com.ixbevik.spark.architecture.model.data.menu.NewsType
import com.ixbevik.spark.architecture.model.data.menu.PgNewsItem
import com.ixbevik.spark.architecture.viewmodel.OnboardingViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.menu.PgNewsViewModelImpl
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.PGLogger
import com.ixbevik.spark.utilities.openUrl
import app.ui.binding.RecyclerLayoutBinding
import app.di.ViewModelFactory
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog
import injection.FragmentInjector
import list.IconTitleItemDelegate
import list.GeneralErrorViewData
import app.multitype.MultiTypeAdapter
import app.multitype.DiffItem
import app.menu.NewsItemDelegate
import menu.viewmodel.OnboardingViewModel
import app.ui.ItemDiffCallback
import app.ui.BaseListItemType
import app.menu2.NewsView

class PgNewsFragment : BaseDialogFragment() {

    companion object {
        private const val ARG_NEWS_TYPE = "arg_news_type"

        fun newInstance(type: NewsAnnouncementType): PgNewsFragment {
            return PgNewsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_NEWS_TYPE, type)
                }
            }
        }
    }

    /**
     * Read by the lazy view model properties, so it must be set before their first use; onCreate
     * calls FragmentInjector.inject before either is touched.
     */
    lateinit var viewModelFactory: ViewModelFactory

    private var binding: RecyclerLayoutBinding? = null

    /**
     * Comes from the activity's ViewModelProvider, so this instance is shared within that activity
     * and outlives this dialog.
     */
    private val newsViewModel: NewsView by lazy {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(PgNewsViewModelImpl::class.java)
    }

    private val onboardingViewModel: OnboardingViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(OnboardingViewModelImpl::class.java)
    }

    /**
     * Created on first use and kept for the fragment's lifetime, so its items are still readable
     * in onDestroyView after binding is cleared.
     */
    private val newsAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            NewsItemDelegate(::onButtonClicked),
            IconTitleItemDelegate(backgroundColor = android.R.color.transparent),
            BaseListItemType()
        )
    }

    private var loadingDialog: TrimInfoDialog? = null

    enum class NewsAnnouncementType {
        All,
        Unread,
        UnreadImportant
    }

    /**
     * API 33 and later use the typed getSerializable, and older versions cast the untyped result;
     * either way, a missing value gives All.
     */
    private val announcementType: NewsAnnouncementType by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(ARG_NEWS_TYPE, NewsAnnouncementType::class.java)
                ?: NewsAnnouncementType.All
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(ARG_NEWS_TYPE) as? NewsAnnouncementType
                ?: NewsAnnouncementType.All
        }
    }

    private val logger = PGLogger.getLogger().withTagPrefix(PgNewsFragment::class.java.simpleName)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isCancelable = true
        FragmentInjector.inject(this)

        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.newsOpened())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerLayoutBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null

        markItemsRead()

        // Enum constants are singletons, so the identity check acts as equality; only Unread and
        // UnreadImportant dialogs trigger checkDeviceStatus.
        if (announcementType !== NewsAnnouncementType.All) {
            onboardingViewModel.checkDeviceStatus()
        }
    }

    override fun onResume() {
        super.onResume()

        newsViewModel.requestState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            recyclerView.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = newsAdapter
            }

            imageIcon.setOnClickListener {
                dismissAllowingStateLoss()
                AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.newsClosed())
            }
        }

        // The observer is bound to the view lifecycle, so nothing renders after onDestroyView;
        // null emissions are ignored.
        newsViewModel
            .getNewsItems()
            .observe(viewLifecycleOwner) {
                it?.let {
                    renderState(it as State<*>)
                }
            }

        newsViewModel.requestNews()
    }

    private fun renderState(state: State<*>) {
        // Any previous loading dialog is closed before every state, so at most one is shown, and a
        // Success, Empty or Error state removes it.
        loadingDialog?.dismissAllowingStateLoss()

        when (state) {
            is State.Loading -> {
                // If createWithOptionalMessage returns null, nothing is shown and loadingDialog
                // becomes null.
                loadingDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.dialog_loading)?.also {
                    it.show(childFragmentManager, null)
                }
            }
            is State.Success<*> -> {
                @Suppress("UNCHECKED_CAST")
                val items = state.data as? List<DiffItem<*>>
                // When data is not a list, the adapter keeps its previous items.
                if (items != null) {

                    // Example: read A, unread normal B and unread important C give A, B and C for
                    // All, B and C for Unread, and only C for UnreadImportant; All also keeps
                    // entries that are not PgNewsItem, while the other types drop them.
                    val list = items
                        .filter {
                            when (announcementType) {
                                NewsAnnouncementType.All -> {
                                    true
                                }
                                NewsAnnouncementType.Unread -> {
                                    it is PgNewsItem && !it.hasRead
                                }
                                NewsAnnouncementType.UnreadImportant -> {
                                    it is PgNewsItem && it.messageType == MessageType.IMPORTANT && !it.hasRead
                                }
                            }
                        }
                        .toMutableList()
                    // Appended after filtering, so ItemDiffCallback is always the last entry, even
                    // when the filter removed every news item.
                    list.add(ItemDiffCallback)

                    newsAdapter.updateItems(list)
                }
            }

            is State.Empty -> {
                // Empty and Error both replace the list with the same news_unavailable entry,
                // which has an empty second text; only Empty also logs.
                logger.logDebug("[handleNewsList]: list is empty.")

                newsAdapter.updateItems(
                    listOf(
                        GeneralErrorViewData(
                            getString(R.string.news_unavailable),
                            "",
                            R.drawable.ic_face_sadunhappy_72
                        )
                    )
                )
            }

            is State.Error -> {
                newsAdapter.updateItems(
                    listOf(
                        GeneralErrorViewData(
                            getString(R.string.news_unavailable),
                            "",
                            R.drawable.ic_face_sadunhappy_72
                        )
                    )
                )
            }
        }
    }

    /**
     * Only PgNewsItem entries are passed, and because the adapter holds the filtered list, items
     * hidden by the Unread or UnreadImportant filter are not; the error entry is skipped by the
     * cast.
     */
    private fun markItemsRead() {
        newsAdapter.items
            .mapNotNull {
                it as? PgNewsItem
            }
            .let { newsItems ->
                newsItems
                    .forEach { newsItem ->
                        newsViewModel.openLink(newsItem.id)
                    }
            }
    }

    /**
     * A LINK item opens its ctaUrl when one is set and a context is attached, and logs a link
     * event; every click also logs newsItemClicked, so a link click records two events.
     */
    private fun onButtonClicked(info: PgNewsItem) {
        if (info.type == NewsType.LINK) {
            info.ctaUrl
                ?.let { url ->
                    context?.let { context ->
                        context.openUrl(url)
                    }
                }

            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.newsLinkClicked(info.title))
        }

        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.newsItemClicked(info.title))
    }
}
