/*
 * Grows the splash image from nothing to full size with a bouncing ease over ANIMATION_DURATION
 * milliseconds, then opens MainTabsActivity and finishes itself so back does not return to the
 * splash.
 */
package com.lorvavo.febappfree

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.animation.BounceInterpolator
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    val ANIMATION_DURATION = 2000L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)
        startAnimation()
    }

    private fun startAnimation() {
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            // Each frame sets both scales to the same value, so the image grows evenly about its
            // pivot, from 0 at the start to 1 at the end.
            addUpdateListener {
                val value = it.animatedValue as Float
                findViewById<ImageView>(R.id.imgSplash).scaleX = value
                findViewById<ImageView>(R.id.imgSplash).scaleY = value
            }
            // BounceInterpolator reaches full size early and drops back several times before
            // settling at 1.
            interpolator = BounceInterpolator()
            duration = ANIMATION_DURATION
        }.also { animator ->
            val intent = Intent(this, MainTabsActivity::class.java)
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator?) {
                    // A splash destroyed meanwhile, as on rotation, leaves the start to the new one.
                    if (isDestroyed) return
                    startActivity(intent)
                    finish()
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }

            })
        }

        valueAnimator.start()
    }
}
