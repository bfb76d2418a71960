package com.lorvavo.febappfree.models

import android.view.View

/**
 * Sends the image [id] of the level-up dialog's [view] up out of the screen, like a balloon: it
 * starts after [startDelay] ms and takes [duration] ms.
 */
class Bah(view: View, id: Int, startDelay: Int, duration: Int) {
    init {
        // Moving up by a whole screen height takes a view from anywhere on screen out past its
        // top.
        view.findViewById<View>(id).animate()
            .translationY(-view.resources.displayMetrics.heightPixels.toFloat())
            .setStartDelay(startDelay.toLong())
            .setDuration(duration.toLong())
            .start()
    }
}
