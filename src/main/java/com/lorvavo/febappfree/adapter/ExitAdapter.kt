/*
 * Shows MainMenuItem entries as list rows with an icon and an uppercased name, and opens the
 * tapped item's store page. getView inflates a new row on every call and ignores convertView. The
 * click listener tries a market: URI first, then the web store URL, and shows a toast when no app
 * can handle either. The constructor's context is kept in a nullable field and dereferenced with
 * !! in getView and in the listener.
 */
package com.lorvavo.febappfree.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.lorvavo.febappfree.R
import com.lorvavo.febappfree.fragment.MainMenuItem

import java.util.ArrayList

class ExitAdapter(context: Context, items: MutableList<MainMenuItem>) :
        BaseAdapter() {

    /**
     * Holds the same list object given to the constructor, so later changes to that list show up
     * in getCount and getView.
     */
    var itemsList: MutableList<MainMenuItem> = ArrayList()
    var context: Context? = null

    init {
        this.context = context
        itemsList = items
    }

    override fun getCount(): Int {
        return itemsList.size
    }

    override fun getItem(position: Int): Any {
        return itemsList[position]
    }

    /**
     * The id is just the position, so it does not stay tied to an item if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item: MainMenuItem = itemsList[position]
        val mInflater =
                context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val exitView: View = mInflater.inflate(R.layout.exititem, null)
        val imageView = exitView.findViewById<ImageView>(R.id.imgView1)
        // image and name must be non-null, or !! throws a NullPointerException while the row is
        // being built.
        imageView.setImageResource(item.image!!)
        val textView = exitView.findViewById<TextView>(R.id.textView2)
        textView.text = item.name!!.toUpperCase()
        val gadjetLayout = exitView.findViewById<RelativeLayout>(R.id.gadjetLayout)
        gadjetLayout.setOnClickListener {
            val goToMarket = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=${itemsList[position].kod}")
            )
            // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK starts a separate task on each tap.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            // resolveActivity is checked first so startActivity is only called when some app can
            // handle the intent, which avoids ActivityNotFoundException.
            if (goToMarket.resolveActivity(context!!.packageManager) != null) ContextCompat.startActivity(
                    context!!, goToMarket, null
            )
            else {
                // No market app: fall back to the web store page
                val marketPalay = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=${itemsList[position].kod}")
                )
                // The web fallback points at the tapped item's kod too.
                if (marketPalay.resolveActivity(context!!.packageManager) != null) ContextCompat.startActivity(
                        context!!, marketPalay, null
                )
                else Toast.makeText(
                        context, "Установите Google Play для установки", Toast.LENGTH_LONG
                ).show()
            }

        }
        return exitView
    }

}
