/*
 * Hosts two tabs: a ViewPager fed by MainTabsAdapter and linked to a TabLayout, with each tab
 * given a custom title view inflated from the tabstyle layout. On create and on back it writes an
 * empty "razd" to shared preferences, so the page fragments build their top-level menus. Creation
 * also cancels the notification with id 1000 and registers the "bartonotif" notification channel
 * on API 26 and later.
 */
package com.lorvavo.febappfree

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lorvavo.febappfree.adapter.MainTabsAdapter

/**
 * Implements AdsDialog's listener only to receive its positive click, which this class ignores.
 */
class MainTabsActivity : AppCompatActivity(), AdsDialog.NoticeDialogListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tabs)
        val pref = this.getSharedPreferences(getString(R.string.febapppref), AppCompatActivity.MODE_PRIVATE)
        val ed = pref.edit()
        // Written before the pager is set up, and apply() updates the in-memory preferences at
        // once, so pages inflated afterward read the empty key.
        ed.putString("razd", "")
        ed.apply()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val adapter = MainTabsAdapter(supportFragmentManager, "")
        val viewPager = findViewById<ViewPager>(R.id.viewPagerMain)
        viewPager.adapter = adapter
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        tabLayout.setupWithViewPager(viewPager)
        val view1 = layoutInflater.inflate(R.layout.tabstyle, null)
        val text1= view1.findViewById<TextView>(R.id.title)
        text1.text = "\u041f\u0420\u0410\u0417\u0414\u041d\u0418\u041a\u0418 \u0414\u0415\u0422\u042f\u041c"
        // The tabs exist only after setupWithViewPager has created them from the adapter; an
        // adapter with fewer than two pages makes one of these !! throw.
        val tab1 = tabLayout.getTabAt(0)
        tab1!!.customView = view1
        val view2 = layoutInflater.inflate(R.layout.tabstyle, null)
        val text2= view2.findViewById<TextView>(R.id.title)
        text2.text = "\u0415\u0429\u0401 \u041f\u0420\u0418\u041b\u041e\u0416\u0415\u041d\u0418\u042f"
        val tab2 = tabLayout.getTabAt(1)
        tab2!!.customView = view2
        val notifManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes any notification with id 1000 that this app is still showing.
        notifManager.cancel(1000)
        createNotificationChannel()
    }

    override fun onDestroy() {
        val intent = Intent(this, ExitActivity::class.java)
        // isFinishing is false for a configuration change, so a rotation does not open
        // ExitActivity.
        if (isFinishing) ContextCompat.startActivity(this, intent, null)
        super.onDestroy()
    }

    /**
     * Does not call super, so back does not close this activity itself; it resets the section key
     * to the top level and opens ExitActivity instead.
     */
    override fun onBackPressed() {
        val pref = this.getSharedPreferences(getString(R.string.febapppref), AppCompatActivity.MODE_PRIVATE)
        val ed = pref.edit()
        ed.putString("razd", "")
        ed.apply()
        val intent = Intent(this, ExitActivity::class.java)
        ContextCompat.startActivity(this, intent, null)
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.channel_name)
            // The name and the description both come from the same string resource.
            val descriptionText = getString(R.string.channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("bartonotif", name, importance).apply {
                description = descriptionText
            }
            // Register the channel with the system
            val notificationManager: NotificationManager =
                    this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Runs on every create; registering an existing channel id again does not add a second
            // channel.
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onDialogPositiveClick(dialog: DialogFragment) {}
}
