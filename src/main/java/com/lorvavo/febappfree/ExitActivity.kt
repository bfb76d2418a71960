/*
 * Builds the exit screen. Two controls return to MainTabsActivity, and the store and profile
 * buttons open external pages through ACTION_VIEW intents. One button ends the app: it writes
 * false into shared preferences, cancels a notification, then kills the process. A grid is filled
 * from a fixed list of six MainMenuItem entries through ExitAdapter, and all of this wiring
 * happens once in onCreate.
 */
package com.lorvavo.febappfree

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lorvavo.febappfree.adapter.ExitAdapter
import com.lorvavo.febappfree.fragment.MainMenuItem
import kotlin.system.exitProcess

class ExitActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exit_activity)
        val gridView: GridView = findViewById(R.id.gridview)
        var backBtn: Button = findViewById(R.id.backBtn)
        var exitBtn: Button = findViewById(R.id.exitBtn)
        val back: ImageView = findViewById(R.id.back)
        // Both back controls start MainTabsActivity the same way; this activity is not finished
        // here, so it stays under the new one in the task.
        backBtn.setOnClickListener{
            val intent = Intent(this@ExitActivity, MainTabsActivity::class.java)
            ContextCompat.startActivity(this@ExitActivity, intent, null)
        }
        back.setOnClickListener{
            val intent = Intent(this@ExitActivity, MainTabsActivity::class.java)
            ContextCompat.startActivity(this@ExitActivity, intent, null)
        }
        var ocenkaBtn: Button = findViewById(R.id.ocenkaBtn)
        var allappsBtn: Button = findViewById(R.id.allappsBtn)
        val vkBtn: ImageView = findViewById(R.id.vkBtn)
        val instBtn: ImageView = findViewById(R.id.instBtn)
        ocenkaBtn.setOnClickListener {
            // The market scheme opens the store app directly; where no activity can handle it,
            // startActivity throws ActivityNotFoundException and the same details page is opened
            // over https instead.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.packageName)))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.packageName)))
            }

        }
        allappsBtn .setOnClickListener {
            try {
                // Same two-step fallback as the rating button, but for the developer page rather
                // than this package.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=YOUR_DEVELOPER_ID")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")))
            }
        }
        vkBtn.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/sample_studio")))
        }
        instBtn.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample_studio/")))
        }
        exitBtn.setOnClickListener {
            // The string resource serves as both the preferences file name and the key, so the
            // false value is stored under that same name inside that file.
            val PREFS_NAME_NOT = getString(R.string.febapppref)
            var settingsNot: SharedPreferences = getSharedPreferences(PREFS_NAME_NOT, Context.MODE_PRIVATE)
            val notif = settingsNot.edit()
            notif.putBoolean(PREFS_NAME_NOT, false)
            notif.apply()
            // cancel removes only a notification this app posted with this same id.
            val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(1234)
            // The task goes to the background before the process is killed; exitProcess does not
            // return, so nothing after it would run.
            moveTaskToBack(true)
            exitProcess(-1)
        }
        // The list is built fresh on each onCreate and passed whole to ExitAdapter, which the grid
        // then uses as its adapter.
        val itemslist: MutableList<MainMenuItem> = mutableListOf()
        itemslist.add(MainMenuItem("com.lorvavo.WinterAppfree2", "Детям про зиму", R.drawable.exitwinter2))
        itemslist.add(MainMenuItem("com.lorvavo.s", "Рассказы Носова", R.drawable.exitnosov))
        itemslist.add(MainMenuItem("com.lorvavo.riddles", "Загадки для детей", R.drawable.exitriddles))
        itemslist.add(MainMenuItem("com.lorvavo.UspenskiiAppfree", "Сборник стихов", R.drawable.sbornik2))
        itemslist.add(MainMenuItem("com.lorvavo.FebAppFree", "Праздники детям", R.drawable.exitprazd))
        itemslist.add(MainMenuItem("com.lorvavo.cardsappfree", "Карточки Домана", R.drawable.exitdoman))
        val adapter = ExitAdapter(this@ExitActivity, itemslist)
        gridView.setAdapter(adapter)

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
