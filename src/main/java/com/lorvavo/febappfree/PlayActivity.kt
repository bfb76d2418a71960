/*
 * Shows a list chosen by the "razd" extra: that value picks the string arrays items_<razd> and
 * texts_<razd> by name, which become the group titles and texts of PlayListItemAdapter inside an
 * ExpandableListView. After the list is set up, the billing flag FebAppFree.billing.rekOff and the
 * rek_off preference decide whether the banner is shown and whether FebAppFree.iAds loads;
 * onDestroy releases the player.
 */
package com.lorvavo.febappfree

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.widget.ExpandableListView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdView
import com.lorvavo.febappfree.adapter.PlayListItemAdapter
import com.lorvavo.febappfree.ads.BannerAds

class PlayActivity : AppCompatActivity() {
    private var razdel = ""
    private var soundpool         : SoundPool? = null
    private var mediaplayer = MediaPlayer()
    private var titles : MutableList<String> = ArrayList()
    private var texts : MutableList<String> = ArrayList()
    private var position = 0

    @SuppressLint("SetTextI18n", "DiscouragedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_list)

        // A missing extra turns into the text "null" here; a name with no matching array gives id
        // 0, and getStringArray then throws Resources.NotFoundException.
        razdel      = intent.getStringExtra("razd").toString()
        val itemsId = resources.getIdentifier("items_$razdel", "array", packageName)
        val textsId = resources.getIdentifier("texts_$razdel", "array", packageName)

        texts       = resources.getStringArray(textsId).toMutableList()
        titles      = resources.getStringArray(itemsId).toMutableList()

        val expandableListView: ExpandableListView = findViewById(R.id.expandableListView)
        val adapter = PlayListItemAdapter(this,
            expandableListView,
            titles, texts, razdel)

        expandableListView.setAdapter(adapter)

        // Returning false leaves the default expand and collapse handling in place.
        expandableListView.setOnGroupClickListener { _, _, _, _ ->
            false
        }

        val pref  = getSharedPreferences(getString(R.string.febapppref),
            MODE_PRIVATE
        )

        if(FebAppFree.billing.rekOff){
            val adView: AdView = findViewById(R.id.adView)
            adView.visibility = AdView.INVISIBLE
        }else {
            BannerAds().showBanner(this, this, R.id.adView)
        }

        // The banner above is already started when rekOff is false; a true rek_off preference then
        // hides it again and skips iAds.Load.
        if(!FebAppFree.billing.rekOff){
            if(!pref.getBoolean(getString(R.string.rek_off),false)){
                FebAppFree.iAds.Load(this)
            }
            else{
                val adView: AdView = findViewById(R.id.adView)
                adView.visibility = AdView.INVISIBLE
            }
        }
        else{
            val adView: AdView = findViewById(R.id.adView)
            adView.visibility = AdView.INVISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        mediaplayer.release()
        super.onDestroy()
    }
}
