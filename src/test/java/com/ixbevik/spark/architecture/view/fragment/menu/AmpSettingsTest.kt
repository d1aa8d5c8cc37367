package com.ixbevik.spark.architecture.view.fragment.menu

import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.ble.JamUpConst
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AmpSettingsTest {

    @Test
    fun explore() {
        val activity = openMenu()
        val amp = AmpScreens.connect(activity, JamUpConst.SparkType.SPARK_MINI.value)
        repeat(4) { AmpScreens.idle() }
        val menu = shown<MenuFragment>(activity)
        println("MENU " + listTexts(menu))
        println("ROWS " + MenuScreens.rows(menu).map { it.javaClass.simpleName })
        println("AMP " + amp.state)
    }
}
