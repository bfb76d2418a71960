/*
 * Pages through the texts of one section, with a dot row marking the current page and arrow
 * buttons to step between pages. onCreate looks up the string arrays named from the section code
 * in the "razd" extra and passes the texts and titles to TextFragmentAdapter. It registers itself
 * as page listener so that onPageSelected can redraw the dots. It then shows a banner or hides the
 * ad view depending on the billing flag, and loads a further ad only when neither billing nor the
 * saved preference turns ads off.
 */
package com.lorvavo.febappfree

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdView
import com.lorvavo.febappfree.adapter.TextFragmentAdapter
import com.lorvavo.febappfree.ads.BannerAds
import com.lorvavo.febappfree.helper.ZoomOutPageTransformer

class TextSwipeActivity :
    AppCompatActivity(),
    ViewPager.OnPageChangeListener,
    AdsDialog.NoticeDialogListener {

    private var items: MutableList<String> = mutableListOf()
    private var titles: MutableList<String> = mutableListOf()
    var current_position = 0
    var custom_position = 0
    /**
     * Replaced by this activity in onCreate before the banner code receives it.
     */
    var activity_context: AppCompatActivity = AppCompatActivity()
    private var razdel = ""

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Keeps the selected page in custom_position and rebuilds the dots so that the active dot
     * follows the swipe.
     */
    override fun onPageSelected(position: Int) {
        if(custom_position > items.size){
            custom_position = 0
        }else{
            custom_position = position
        }
        prepareDots(custom_position)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.swipetext_main)
        activity_context = this
        razdel = this.intent.getStringExtra("razd").toString()
        val res = this.resources

        val vpager = findViewById<ViewPager>(R.id.viewPagerText)
        val textNext = findViewById<ImageView>(R.id.buttonNextText)
        val textPrev = findViewById<ImageView>(R.id.button2)

        // Получаем массив строк из нужного файла (тип массива = строка) с именем связанным с разделом
        val itemsArr =
            res.getStringArray(resources.getIdentifier("text_" + razdel, "array", packageName))
        // Получаем массив строк из нужного файла (тип массива = строка) с именем связанным с разделом - Заголовки
        val titleArr =
            res.getStringArray(resources.getIdentifier("label_" + razdel, "array", packageName))

        // The adapter matches items and titles by index, and the item count sets how many dots
        // prepareDots draws.
        items = ArrayList()
        items.addAll(itemsArr)

        titles = ArrayList()
        titles.addAll(titleArr.toList())
        val adapter = TextFragmentAdapter(
            supportFragmentManager,
            this, items, titles, razdel
        )
        vpager.adapter = adapter
        vpager.addOnPageChangeListener(this)
        vpager.setPageTransformer(true, ZoomOutPageTransformer())
        prepareDots(custom_position)

        // ViewPager clamps currentItem to its page range, so pressing next on the last page or
        // prev on the first leaves the page unchanged.
        textNext.setOnClickListener {
            vpager.currentItem = vpager.currentItem + 1
        }

        textPrev.setOnClickListener {
            vpager.currentItem = vpager.currentItem - 1

        }

        val pref = getSharedPreferences(getString(R.string.febapppref), Context.MODE_PRIVATE)
        if (FebAppFree.billing.rekOff ) {
            val adView = findViewById<AdView>(R.id.adView)
            adView.visibility = View.INVISIBLE
        } else {
            val ba = BannerAds()
            ba.showBanner(this, activity_context, R.id.adView)
        }

        // With billing off but the rek_off preference set, no further ad loads and the ad view is
        // hidden even though a banner was requested above.
        if (!FebAppFree.billing.rekOff && !pref.getBoolean(getString(R.string.rek_off),false)) {
            FebAppFree.iAds.Load(this)
        }
        else {
            val adView = findViewById<AdView>(R.id.adView)
            adView.visibility = View.INVISIBLE

        }

    }

    /**
     * Rebuilds the dot row from scratch with one ImageView per item, marking only the given
     * position as active. With three items and position 1 the row is inactive, active, inactive,
     * and each dot has a 2-pixel margin on both sides.
     */
    private fun prepareDots(currentSlidePosition: Int) {
        val dotsLayout = this.findViewById<LinearLayout>(R.id.dotsContainer)
        if (dotsLayout.childCount > 0) {
            dotsLayout.removeAllViews()
        }
        val dots = ArrayList<ImageView>()
        for (i in items.indices) {
            dots.add(ImageView(this))
            if (i == currentSlidePosition) {
                dots[i].setImageResource(R.drawable.active_dot)
            } else {
                dots[i].setImageResource(R.drawable.inactive_dot)
            }
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(2, 0, 2, 0)
            dotsLayout.addView(dots[i], layoutParams)
        }
    }

    override fun onDialogPositiveClick(dialog: DialogFragment) {

    }


}
