/*
 * Connects to Google Play Billing, loads details for one in-app product and turns off ads after a
 * successful purchase. Call connect first: it stores the context and builds the client. Once setup
 * reports OK, it loads the product details and checks existing purchases. Results from the update
 * listener and from the setup check both go through payComplete, which either saves the flag or
 * shows a failure toast. RekOffChange is a separate singleton that notifies its registered
 * listeners whenever its flag is assigned.
 */
package com.lorvavo.febappfree.bill

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.lorvavo.febappfree.R
import es.dmoral.toasty.Toasty
import kotlin.properties.Delegates

class Billing {

    private var mSkuId: String = "rek_off"
    lateinit var mBillingClient: BillingClient
    lateinit var _context: Context
    lateinit var __activity: Activity
    var rekOff = false

   /**
    * Keyed by product id and created by querySkuDetails, so reading it before setup finishes
    * throws.
    */
   private lateinit var mSkuDetailsMap: MutableMap<String, SkuDetails>

    fun connect(context: Context) {
        _context = context
        mBillingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(object : PurchasesUpdatedListener {
                override fun onPurchasesUpdated(p0: BillingResult, p1: MutableList<Purchase>?) {
                    // A non-OK code goes to payComplete, which shows the failure toast; an OK code
                    // with no PURCHASED entry, for example only pending ones, falls to the else
                    // branch.
                    if (p0.responseCode != BillingClient.BillingResponseCode.OK || isPurchased(p1)) {
                        payComplete(p0)
                    } else {
                        Toasty.info(_context, "Покупка не удалась!", Toast.LENGTH_SHORT, true).show()
                    }
                }
            })
            .build()

        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
            }

            override fun onBillingSetupFinished(p0: BillingResult) {
                // функция коннекта, после того как она вернула код билинга - получаем данные о подключении
                if (p0.responseCode ==
                    BillingClient.BillingResponseCode.OK
                ) {
                    // The details request finishes later in a callback, while queryPurchases
                    // returns at once.
                    querySkuDetails()
                    val allPurchase = queryPurchases()

                    // Each purchase whose orderId equals mSkuId calls payComplete with the OK
                    // setup result, so every match repeats the thank-you toast.
                    for (i in 0 .. allPurchase.size - 1) {
                        val orderId = allPurchase[i].orderId
                        if (TextUtils.equals(mSkuId, orderId)) {
                            payComplete(p0)
                        }
                    }
                }

            }
        })
    }


    fun querySkuDetails() {
        // The old map is replaced before the request, so it stays empty until the callback fills
        // it.
        mSkuDetailsMap = LinkedHashMap<String, SkuDetails>()

        val skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
        val itemsList2 = ArrayList<String>()
        itemsList2.add(mSkuId)

        skuDetailsParamsBuilder
            .setSkusList(itemsList2)
            .setType(BillingClient.SkuType.INAPP)

        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
            object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(
                    responseCode: BillingResult,
                    list: MutableList<SkuDetails>?
                ) {
                    // On an error or a null list the map stays empty, and a later launchBilling
                    // for this id throws.
                    if (responseCode.responseCode == BillingClient.BillingResponseCode.OK
                        && list !=null) {
                        for (SkuDetails in list) {
                            mSkuDetailsMap.put(SkuDetails.sku, SkuDetails)
                        }

                    }
                }

            }

        )
    }

    private fun isPurchased(purchases: List<Purchase>?): Boolean {
        // A null list counts as not purchased, and one PURCHASED entry among pending ones is
        // enough.
        return purchases?.any { it.purchaseState == Purchase.PurchaseState.PURCHASED } == true
    }

    private fun queryPurchases(): List<Purchase> {
        val purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP)
        // A null purchase list becomes empty, so the loop in connect runs zero times.
        return purchasesResult!!.purchasesList.orEmpty()
    }


    // если Success - показываем сообщение и удаляем рекламу
    private fun payComplete(purchase: BillingResult) {

        if (purchase.responseCode == BillingClient.BillingResponseCode.OK) {

            // Both the in-memory flag and the preference are set; the preference key and file name
            // come from string resources, and apply writes in the background.
            rekOff = true
            val rek_off = _context.resources.getString(R.string.rek_off)
            val sPref = _context.getSharedPreferences(_context.resources.getString(R.string.febapppref),
                Context.MODE_PRIVATE)
            val editor = sPref.edit()
            editor.putBoolean(rek_off, true)
            editor.apply()


            Toasty.info(_context, "Спасибо за вашу поддержку!", Toast.LENGTH_SHORT, true).show()
        }
        else {
            Toasty.info(_context, "Покупка не удалась!", Toast.LENGTH_SHORT, true).show()
        }

    }

    /**
     * Details for skuId must already be loaded; otherwise the lookup returns null and !! throws
     * before the flow starts.
     */
    fun launchBilling(skuId: String, activity: Activity) {
        __activity = activity
        val purchaseParams =
            BillingFlowParams.newBuilder().setSkuDetails(mSkuDetailsMap.get(skuId)!!).build()
        mBillingClient.launchBillingFlow(__activity, purchaseParams)
    }


    object RekOffChange {
        var rekoffListeners = ArrayList<Billing.InterfaceRefreshList>()
        /**
         * The callback runs on every assignment, even when the value is unchanged, and calls the
         * listeners in the order they were added.
         */
        var rek_off: Boolean by Delegates.observable(false) { _, _, _ ->
            rekoffListeners.forEach { it.refreshListRequest() }
        }
    }

    interface InterfaceRefreshList {
        fun refreshListRequest()
    }

}
