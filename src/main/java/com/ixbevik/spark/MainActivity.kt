package com.ixbevik.spark

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.media.AudioManager
import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.ui.binding.MainLayoutBinding
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage

/**
 * The main screen: the bottom navigation with its tabs (Tone, Song, AI, Video, Menu) over the content
 * frame, and the overlays of MainLayoutBinding. The rest of the app reaches it through [instance].
 */
class MainActivity : BaseActivity() {

    lateinit var binding: MainLayoutBinding
        private set

    /** The dialog that currently stands over the screen; a new one replaces it. */
    var settingsPanel: DialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        binding = MainLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpBottomNavigation()
        if (savedInstanceState == null) {
            binding.bottomNavigation.selectedItemId = BottomNavigationPage.Tone.menuId
        }
    }

    override fun onResume() {
        super.onResume()
        setActive(true)
    }

    private fun setUpBottomNavigation() {
        val menu = binding.bottomNavigation.menu
        BottomNavigationPage.values().forEachIndexed { order, page ->
            menu.add(Menu.NONE, page.menuId, order, page.name)
        }
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            val page = BottomNavigationPage.values().first { it.menuId == item.itemId }
            openPage(page)
        }
    }

    /** Shows the page's screen; returns whether the tab becomes the selected one. */
    private fun openPage(page: BottomNavigationPage): Boolean {
        val screen = pageScreen(page) ?: return false
        showTab(page.name, screen)
        return true
    }

    private fun pageScreen(page: BottomNavigationPage): (() -> Fragment)? = when (page) {
        else -> null
    }

    /** Opens the download of a newer version of the app. */
    fun handleVersionInfo(info: VersionInfo) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.download_url)))
    }

    /** Each tab keeps its own screen: the chosen one is shown, the others hidden. */
    private fun showTab(tag: String, create: () -> Fragment) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        fm.fragments.filter { it.id == binding.contentFrame.id && it.tag != tag }.forEach { transaction.hide(it) }
        val existing = fm.findFragmentByTag(tag)
        if (existing == null) {
            transaction.add(binding.contentFrame.id, create(), tag)
        } else {
            transaction.show(existing)
        }
        transaction.commitNowAllowingStateLoss()
    }

    companion object {
        private var active = false

        /** The main screen, set when it is created. */
        lateinit var instance: MainActivity
            private set

        val context: Context
            get() = instance.applicationContext

        var audioManager: AudioManager? = null
            private set

        fun setActive(isActive: Boolean) {
            active = isActive
        }

        fun handleVersionInfo(activity: MainActivity, info: VersionInfo) = activity.handleVersionInfo(info)

        fun getSettingsPanel(activity: MainActivity): DialogFragment? = activity.settingsPanel

        fun setBarState(activity: MainActivity, panel: DialogFragment?) {
            activity.settingsPanel = panel
        }
    }
}
