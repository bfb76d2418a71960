/*
 * Wraps one private SharedPreferences file, named by a string resource, behind a preferences
 * object and editor held in the companion and shared by every Prefs instance. init must run first;
 * until it does, every write is skipped and getPrefString returns null through the safe calls.
 * RekOff stores the ad-off flag under a key named by a resource and copies it into
 * FebAppFree.billing.rekOff.
 */
package com.lorvavo.febappfree.ads

import android.content.Context
import android.content.SharedPreferences
import com.lorvavo.febappfree.FebAppFree
import com.lorvavo.febappfree.R

class Prefs {

    companion object {
            var sharedPref: SharedPreferences? = null
            var editor: SharedPreferences.Editor? = null
    }

    fun init(context: Context) {
        val NamePref = context.getString(R.string.febapppref)
        val rekoff = context.resources.getString(R.string.rek_off)
        sharedPref = context.getSharedPreferences(NamePref, Context.MODE_PRIVATE)
        // A single editor is reused for every write, and each apply() commits its changes to disk
        // asynchronously.
        editor = sharedPref?.edit()
    }



    fun RekOff(rekoff: Boolean, context: Context){
        val rekoff2 = context.resources.getString(R.string.rek_off)
        editor?.putBoolean(rekoff2, rekoff)
        editor?.apply()
        FebAppFree.billing.rekOff = rekoff
    }

    //Запись данных
    fun putPrefString(str: String, name: String, context: Context){
        editor?.putString(name, str)
        editor?.apply()
    }

    //Чтение данных
    fun getPrefString(str: String, name: String, context: Context): String?{
        // A missing key yields an empty string, while null is returned only when init has not run.
        return sharedPref?.getString(name, "")
    }

}
