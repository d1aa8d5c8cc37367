/*
 * Feeds a ViewPager with one DeviceCardFragment per NickNameDevice in the list, so the page count
 * always equals the list size. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the card on screen
 * reaches the resumed state.
 */
package com.ixbevik.spark.ble

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import bluetooth.DeviceCardFragment
import com.ixbevik.spark.MainActivity
import app.prefs.sparkPreferences

class DevicePagerAdapter(fm: FragmentManager, private val devices: ArrayList<NickNameDevice>) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return devices.size
    }

    override fun getItem(position: Int): Fragment {
        val fragment = DeviceCardFragment()
        fragment.run {
            setDeviceName(devices[position].nickName)

            //Let device show nick name
            val key = devices[position].address
            val pref = MainActivity.context.sparkPreferences()
            // The device address is the preferences key; when nothing is stored under it, the card
            // gets "--" as its nick name. The name passed to setDeviceName above still comes from
            // the list entry.
            pref.getString(key, "--")?.let { setNickName(it) }

            val iconRes = devices[position].sparkType.getDeviceIconRes()
            setIconRes(iconRes)
        }
        return fragment
    }
}
