/*
 * Shows a swipeable gallery for one section, whose name arrives in the "razd" extra, with a dot
 * indicator under it. onCreate hides the banner when billing.rekOff is set and otherwise loads one
 * through BannerAds. It then collects the section's drawable ids, hands them to
 * ImageFragmentAdapter and draws the dots. Each page selection redraws the dots through
 * prepareDots, whose dot count comes from items, so items must be filled first.
 */
package com.lorvavo.febappfree

import android.media.Image
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdView
import com.lorvavo.febappfree.adapter.ImageFragmentAdapter
import com.lorvavo.febappfree.ads.BannerAds
import com.lorvavo.febappfree.helper.ZoomOutPageTransformer

class GalleryActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {

    private val items: MutableList<Int> = ArrayList()
    private val itemsimges: MutableList<Image> = ArrayList()
    var activity_context: AppCompatActivity = AppCompatActivity()
    var current_position = 0
    var custom_position = 0
    private var razdel: String = ""

    override fun onPageSelected(position: Int) {
        // custom_position follows the selected page, whichever way the user swipes.
        custom_position = position
        prepareDots(custom_position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels:Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.swipegallery)
        if (FebAppFree.billing.rekOff) {
            val adView: AdView = findViewById(R.id.adView)
            adView.visibility = View.INVISIBLE
        } else {
            BannerAds().showBanner(this, this, R.id.adView
            )
        }
        val mViewPager: ViewPager = findViewById(R.id.viewPager)
        // A missing extra becomes the text "null", which is then used as the name prefix; when the
        // first name is not found, the list ends up empty and no pages or dots appear.
        razdel = intent.getStringExtra("razd").toString()
        var i: Int
        var drawableId:Int
        i = 0
        // Looks up drawables named <section>_pod1_1, _pod2_1, … until one is missing. The missing
        // id 0 is added by the loop and then dropped, so three images give [id1, id2, id3].
        do {
            drawableId = resources.getIdentifier(
                "${razdel}_pod${++i}_1", "drawable", packageName
            )
            items.add(drawableId)
        } while (!(drawableId == 0))
        items.removeAt(items.size - 1)

        val adapter = ImageFragmentAdapter(
            supportFragmentManager, this, items.toMutableList())
        mViewPager.adapter = adapter

        // The post-increment passes 0, so the first dot starts active, and leaves custom_position
        // at 1 until onPageSelected overwrites it.
        prepareDots(custom_position++)
        mViewPager.addOnPageChangeListener(this)
        mViewPager.setPageTransformer(true, ZoomOutPageTransformer())
    }

    /**
     * Rebuilds the whole indicator on each call: old dots are removed, then one ImageView per item
     * is added, active at the given index and inactive elsewhere. An index outside 0 until
     * items.size leaves every dot inactive.
     */
    private fun prepareDots(currentSlidePosition: Int) {
        val viewPagerCountDots: LinearLayout = findViewById(R.id.dotsContainer)
        if (viewPagerCountDots.childCount > 0) {
            viewPagerCountDots.removeAllViews()
        }
        val dots = ArrayList<ImageView?>()
        for (i in 0 until items.size) {
            dots.add(ImageView(this))
            if (i == currentSlidePosition) dots[i]!!.setImageResource(R.drawable.active_dot) else dots[i]!!.setImageResource(
                R.drawable.inactive_dot
            )

            val lp: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // Margins are in pixels, giving 2 px on each side of a dot.
            lp.setMargins(2, 0, 2, 0)
            viewPagerCountDots.addView(dots[i], lp)
        }
    }
}
