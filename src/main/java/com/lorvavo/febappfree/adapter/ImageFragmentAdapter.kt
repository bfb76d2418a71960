/*
 * Pages through a list of integers and builds each page with ImageFragmentNew.newInstance from the
 * value at that position. Because this is a state pager, getItem can be called again to rebuild
 * pages that were destroyed off screen.
 */
package com.lorvavo.febappfree.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorvavo.febappfree.ImageFragmentNew

class ImageFragmentAdapter(
        supportFragmentManager: FragmentManager,
        var context: Context,
        var items: List<Int>
) : FragmentStatePagerAdapter(supportFragmentManager) {

    override fun getItem(position: Int): Fragment {
        return ImageFragmentNew.newInstance(items[position])
    }

    override fun getCount(): Int {
        return items.size
    }

}
