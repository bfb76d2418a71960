/*
 * Pages the sections and games screens as fragments, with Russian tab titles meaning "Sections"
 * and "Games". When razdel is "may", the page count is 1, so only the sections page appears.
 */
package com.lorvavo.febappfree.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.lorvavo.febappfree.GamesActivity
import com.lorvavo.febappfree.MainActivity

class SubMainTabsAdapter(fm: FragmentManager, private val razdel: String) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MainActivity()
            else -> GamesActivity(razdel)
        }
    }

    override fun getCount(): Int {
        return if(razdel=="may"){
            1
        }else{
            2
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return "Разделы"
            else -> return "Игры"
        }
    }
}
