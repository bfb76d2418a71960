package com.lorvavo.febappfree.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorvavo.febappfree.TextFragment

/**
 * Builds one TextFragment per page from the items and titles entries at the same index, plus
 * razdel. The page count follows items, so titles needs at least as many entries.
 */
class TextFragmentAdapter(
    supportFragmentManager: FragmentManager,
    var context: Context,
    var items: List<String>,
    var titles: List<String>,
    var razdel: String
) :FragmentStatePagerAdapter(supportFragmentManager) {

    override fun getItem(position: Int): Fragment {
        return TextFragment.newInstance(items[position], titles[position], razdel)
    }

    override fun getCount(): Int {
        return items.size
    }
}
