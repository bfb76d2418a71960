/*
 * Builds one PlayFragment page for each entry in items, passing the item, its title and a 1-based
 * number. That number is the title's position in the "items" string array resource. titles must
 * have at least as many entries as items.
 */
package com.lorvavo.febappfree.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorvavo.febappfree.PlayFragment

class PlayListFragmentAdapter(
        supportFragmentManager: FragmentManager,
        var context: Context,
        var items: List<String?>,
        var titles: List<String?>,
        razdel: String
) : FragmentStatePagerAdapter(supportFragmentManager) {

    override fun getItem(position: Int): Fragment {
        // The array is looked up by resource name and reloaded on every getItem call.
        val array=context.resources
                .getStringArray(context.resources.getIdentifier("items","array",context.packageName))
        // indexOf returns -1 for a title that is not in the array, so such a page gets number 0.
        // The first array entry gets 1.
        return PlayFragment.newInstance(items[position], titles[position], array.indexOf(titles[position])+1)
    }

    override fun getCount(): Int {
        return items.size
    }

}
