package com.lorvavo.febappfree.helper

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.max

/**
 * Pages shrink and fade as they leave the centre; a page more than one width away is hidden.
 */
class ZoomOutPageTransformer : ViewPager.PageTransformer {

    /**
     * Positions run from -1 to 1 across one page width; a page wholly off to either side is made
     * invisible rather than scaled.
     */
    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page.alpha = 0f
            return
        }
        // Scale falls from 1 at the centre to a floor of 0.85 at 0.15 of a width away: position
        // 0.1 gives 0.9.
        val scale = max(MIN_SCALE, 1 - abs(position))
        // Pulls the shrunken page back towards the centre, so the gap between pages stays small.
        page.translationX = page.width * (1 - scale) / 2 * (if (position < 0) 1 else -1)
        page.scaleX = scale
        page.scaleY = scale
        // Maps scale 0.85..1 onto alpha 0.5..1, so scale 0.925 gives alpha 0.75.
        page.alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }
}
