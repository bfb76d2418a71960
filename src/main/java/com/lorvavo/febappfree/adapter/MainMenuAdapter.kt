/*
 * Shows MainMenuItem entries as rows with an icon and an uppercased name, and turns a tap into
 * navigation chosen by the item's kod. The click listener passes a "razd" extra to the target
 * activity, and its value depends on the section group. Some codes show a "coming soon" toast, and
 * any code not listed does nothing. getView inflates a new row on every call and ignores
 * convertView.
 */
package com.lorvavo.febappfree.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.lorvavo.febappfree.GalleryActivity
import com.lorvavo.febappfree.Game1Activity
import com.lorvavo.febappfree.Game2ActivityPlay
import com.lorvavo.febappfree.PlayActivity
import com.lorvavo.febappfree.R
import com.lorvavo.febappfree.SubMainTabsActivity
import com.lorvavo.febappfree.TextSwipeActivity
import com.lorvavo.febappfree.fragment.MainMenuItem

import es.dmoral.toasty.Toasty

class MainMenuAdapter(var context: Context, itemsList: List<MainMenuItem>) : BaseAdapter() {

    var itemsList: List<MainMenuItem> = ArrayList()

    init {
        // The cast needs the caller to pass an actual ArrayList; any other List implementation
        // throws ClassCastException when the adapter is constructed.
        this.itemsList = itemsList as ArrayList<MainMenuItem>
    }

    override fun getCount(): Int {
        return itemsList.size
    }

    override fun getItem(position: Int): Any {
        return itemsList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item: MainMenuItem = itemsList[position]
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // recycled.
        val mainMenuView: View = mInflater.inflate(R.layout.mainmenulistitem, null)
        val imageView = mainMenuView.findViewById<ImageView>(R.id.imgView1)
        // image and name must be non-null, or !! throws while the row is being built.
        imageView.setImageResource(item.image!!)
        val textView = mainMenuView.findViewById<TextView>(R.id.textView2)
        textView.text = item.name!!.toUpperCase()
        val gadjetLayout = mainMenuView.findViewById<RelativeLayout>(R.id.gadjetLayout)

        gadjetLayout.setOnClickListener {
            // The when has no else branch, so a kod outside these lists makes the tap do nothing.
            // "sent", "sum", "spr" and the empty kod only show a toast.
            when (itemsList[position].kod) {
                "winter", "aut", "feb", "mam", "may", "mart" -> {
                    val inten = Intent(context, SubMainTabsActivity::class.java)
                    // Season sections pass the kod itself, for example "feb".
                    inten.putExtra("razd", itemsList[position].kod)
                    ContextCompat.startActivity(context, inten, null)
                }

                "fact", "zabavi", "zagadki", "stihi" -> {
                    val inten = Intent(context, TextSwipeActivity::class.java)
                    // Text sections join kod and razdel with an underscore, so kod "fact" with
                    // razdel "feb" sends "fact_feb".
                    inten.putExtra("razd", itemsList[position].kod + "_" + itemsList[position].razdel)
                    ContextCompat.startActivity(context, inten, null)
                }

                "podelki" -> {
                    // Gallery, audio and game sections pass only razdel and drop the kod.
                    val inten = Intent(context, GalleryActivity::class.java)
                    inten.putExtra("razd", itemsList[position].razdel)
                    ContextCompat.startActivity(context, inten, null)
                }

                "audio" -> {
                    val inten = Intent(context, PlayActivity::class.java)
                    inten.putExtra("razd", itemsList[position].razdel)
                    ContextCompat.startActivity(context, inten, null)
                }

                "game1" -> {
                    val inten = Intent(context, Game1Activity::class.java)
                    inten.putExtra("razd", itemsList[position].razdel)
                    ContextCompat.startActivity(context, inten, null)
                }

                "game2" -> {
                    val inten = Intent(context, Game2ActivityPlay::class.java)
                    inten.putExtra("razd", itemsList[position].razdel)
                    ContextCompat.startActivity(context, inten, null)
                }

                "sent", "sum", "spr" -> Toasty.info(
                        context,
                        "Раздел скоро появится в нашем приложении!",
                        Toast.LENGTH_SHORT,
                        true
                ).show()

                "" -> Toasty.info(
                        context,
                        "Раздел скоро появится в нашем приложении!",
                        Toast.LENGTH_SHORT,
                        true
                ).show()
            }
        }
        return mainMenuView
    }

}
