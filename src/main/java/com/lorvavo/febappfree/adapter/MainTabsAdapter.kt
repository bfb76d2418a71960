/*
 * Supplies pager tabs. Position 0 builds a MainActivity fragment titled "Разделы", and any other
 * position builds an OtherActivity fragment titled "Игры".
 */
package com.lorvavo.febappfree.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.lorvavo.febappfree.MainActivity
import com.lorvavo.febappfree.OtherActivity

class MainTabsAdapter(fm: FragmentManager, private val razdel: String) :
        FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MainActivity()
            else -> OtherActivity()
        }
    }

    override fun getCount(): Int {
        // For razdel "may" only the first tab exists, so the second tab is never requested.
        return if (razdel == "may") 1
        else 2
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "Разделы"
            else -> "Игры"
        }
    }
}
