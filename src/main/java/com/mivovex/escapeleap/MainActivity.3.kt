package com.mivovex.escapeleap

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.Timer
import java.util.TimerTask
import jp.co.imobile.sdkads.android.ImobileSdkAd

    class MainActivity : AppCompatActivity() {

        lateinit var moveBtnLeft: Button
        lateinit var moveBtnCenter: Button
        lateinit var moveBtnRight: Button
        lateinit var menuBtn: Button
        lateinit var fl: FrameLayout

        /**
         * Height in pixels shared by the top and bottom banners.
         */
        private var adH = 50
        private val menuBtnDefaultAlpha: Float = 0.0F

        private var TVBtnAlreadyPressed = false
        private var finalDoorOpened = false

    private lateinit var triangleList: MutableList<Int>
    private lateinit var timePadList: MutableList<String>
    private lateinit var hexaPadList: MutableList<Int>
    private lateinit var arrowPadList: MutableList<Int>
    private lateinit var fiveDigitList: MutableList<Int>
    private lateinit var colorBtnList: MutableList<Int>

    private var interactionEnabled: Boolean = false

    lateinit var itemBox1: ItemBox
    lateinit var itemBox2: ItemBox
    lateinit var itemBox3: ItemBox
    lateinit var itemBox4: ItemBox
    lateinit var itemBox5: ItemBox
    lateinit var itemBox6: ItemBox
    lateinit var itemBox7: ItemBox

    private val admobBannerBottomID: String = "ca-app-pub-0000000000000000/0000000000"
    private val admobRewardID: String = "ca-app-pub-0000000000000000/0000000001"
    private val admobInterstitialID: String = "ca-app-pub-0000000000000000/0000000002"
    private val IMOBILE_BANNER_PID: String = "IMOBILE_PUBLISHER_ID"
    private val IMOBILE_BANNER_MID: String = "IMOBILE_MEDIA_ID"
    private val IMOBILE_BANNER_SID: String = "IMOBILE_SPOT_ID"

    /**
     * null means no ad is ready. It is reset on a load failure and once the ad is shown.
     */
    private var mRewardedAd: RewardedAd? =  null
    private var mInterstitialAd: InterstitialAd? = null

    override fun onResume() {
        super.onResume()
        println("onResume Calle!")
    }

    override fun onRestart() {
        super.onRestart()
        println("onRestart called!")
    }

    override fun onStop() {
        super.onStop()
        println("onStop Called!")
    }


    fun adSetUp() {
        println("ad setup!")
        // AdMob banner along the bottom edge
        val adView = AdView(this)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = admobBannerBottomID

        val admobBanBotParams = FrameLayout.LayoutParams(screenWpixelInt(), adH)
        // Pushes the banner down to the bottom edge. For example, a 1920-pixel-high screen with
        // adH 50 gives a topMargin of 1870.
        admobBanBotParams.topMargin = screenHpixelInt() - adH
        admobBanBotParams.gravity = Gravity.CENTER_HORIZONTAL
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        fl.addView(adView, admobBanBotParams)


        // i-mobile banner along the top edge
        val i_AD = FrameLayout.LayoutParams(screenWpixelInt(), adH)
        i_AD.topMargin = 0
        i_AD.leftMargin = 0

        // The spot is registered and started before showAd uses the same spot ID.
        ImobileSdkAd.registerSpotInline(this, IMOBILE_BANNER_PID, IMOBILE_BANNER_MID, IMOBILE_BANNER_SID)
        ImobileSdkAd.start(IMOBILE_BANNER_SID)

        val iAdLayout = FrameLayout(this)
        iAdLayout.layoutParams = i_AD

        // The container is attached to fl before showAd fills it.
        fl.addView(iAdLayout)

        ImobileSdkAd.showAd(this, IMOBILE_BANNER_SID, iAdLayout, true)

        loadRewardedAd()
        loadAdmobInterstitial()
    }

    fun loadAdmobInterstitial() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(this, admobInterstitialID, adRequest, object: InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                println("Admob Intersitial Failed to Load Error!  $adError")
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                println("Admob Interstitial Successfully Loaded")
                mInterstitialAd = interstitialAd

                interstitialAd.fullScreenContentCallback = object: FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        println("Admob Interstitial dismissed.")
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        println("Admob Interstitial failed to show...")
                    }

                    override fun onAdShowedFullScreenContent() {
                        println("Admob Interstitial showed full screen content")
                        // The reference is dropped once the ad is on screen, so a shown ad is
                        // never shown again. Until the delayed reload finishes,
                        // showAdmobInterstitalAd only prints that no ad is ready.
                        mInterstitialAd = null
                    }
                }
            }

        })
    }

    fun showAdmobInterstitalAd() {
        if (mInterstitialAd!=null){
            mInterstitialAd?.show( this@MainActivity ) } else {
            println("sorry, the interstitial ad was not ready yet!")
        }
        val interstitialDelayTask = InterstitialDelayTask(this)
        // Each call starts a new Timer, and the interstitial is reloaded 3000 ms later whether or
        // not one was shown. The reload runs on that Timer's background thread, not the UI thread.
        Timer().schedule( interstitialDelayTask ,3000)
    }

    /**
     * Holds the activity until the delayed reload runs.
     */
    private  class InterstitialDelayTask(private val mainActivity: MainActivity): TimerTask() {

        override fun run() {
            mainActivity.loadAdmobInterstitial()
        }
    }

    internal fun loadRewardedAd(){
        val adRequest = AdRequest.Builder().build()

        RewardedAd.load(this, admobRewardID, adRequest, object: RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                println("oh no admob reward FAILED! $adError")
                mRewardedAd = null
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                println("Admob Reward Locked and Loaded!")
                mRewardedAd = rewardedAd

                rewardedAd.fullScreenContentCallback = object: FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        println("Admob reward dismissed!")
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        println("Admob reward onAdFailedToShowFullScreenContent!")
                    }

                    override fun onAdShowedFullScreenContent() {
                        println("Admob reward onAdShowedFullScreenContent!")
                        // The reference is dropped once the ad is shown, and nothing here loads a
                        // new one. Later showRewardedAd calls only print until loadRewardedAd runs
                        // again.
                        mRewardedAd = null
                    }
                }
            }
        })
    }

    private class RewardEarnedListener(private val mainActivity: MainActivity) : OnUserEarnedRewardListener {
        override fun onUserEarnedReward(rewardItem: RewardItem ) {
            // Only one item is given, named by the reward type. The reward amount is printed but
            // not used.
            println("reward aqcuired, giving item: " + rewardItem.type +" x" + rewardItem.amount )
            mainActivity.giveItemtoInventory(
                mainActivity.getItemfromName(rewardItem.type)
            )
            mainActivity.updateAllItemBoxes()
        }
    }

    private fun showRewardedAd() {
        if (mRewardedAd!=null){
            mRewardedAd?.show(this@MainActivity, RewardEarnedListener(this)) } else {
            println("Admob reward The rewarded ad wasn't ready yet!")
        }
    }



    fun initializeGame() {
        println("initializing game...")

        // All saved progress is wiped first, so the defaults written below start from an empty
        // file. apply() writes to the shared in-memory map at once, so the reads in updateScreen
        // see these values.
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().clear().apply()


        // A new game starts at direction "a", location "0", with the previous values equal to the
        // current ones.
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFDIREC, "a").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFPREVDIREC,"a").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFLOCATION, "0").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFPREVLOCATION, "0").apply()

        // "None" marks an empty slot. updateScreen falls back to the same "None" when a key is
        // missing.
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM1,"None").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM2,"None").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM3,"None").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM4,"None").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM5,"None").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM6,"None").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM7,"None").apply()

        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFFIRSTTIME, "No").apply()

        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().apply()

        // Puzzle progress is kept only in these lists, not in the preferences. The fixed lengths
        // are 3, 4, 6, 9, 5 and 3 entries.
        triangleList = mutableListOf(0, 0, 0)
        timePadList = mutableListOf("A", "A", "A", "A")
        hexaPadList = mutableListOf(0,0,0,0,0,0)
        arrowPadList = mutableListOf(0,0,0,0,0,0,0,0,0)
        fiveDigitList = mutableListOf(0,0,0,0,0)
        colorBtnList = mutableListOf(0,0,0)

        TVBtnAlreadyPressed = false
        finalDoorOpened = false

        bringRoom1ToFront()
    }



    fun updateScreen() {
        println("updating screen... we are at ${getCurrentDirectionLocation()}")

        // Location "0" uses the left/right arrows, every other location the center one
        if ( getCurrentLocationOnly() == "0") {
            moveBtnLeft.alpha = 1f
            moveBtnRight.alpha = 1f
            moveBtnCenter.alpha = 0F
        } else {
            moveBtnLeft.alpha = 0f
            moveBtnRight.alpha = 0f
            moveBtnCenter.alpha = 1F
        }

        // menuBtnDefaultAlpha is 0, so the menu button is invisible but can still be tapped.
        menuBtn.alpha = menuBtnDefaultAlpha

        layoutRoom(1)

        val savedPrefs = getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE)

        val item1Name = savedPrefs.getString(DEFITEM1, "None")
        val item2Name = savedPrefs.getString(DEFITEM2, "None")
        val item3Name = savedPrefs.getString(DEFITEM3, "None")
        val item4Name = savedPrefs.getString(DEFITEM4, "None")
        val item5Name = savedPrefs.getString(DEFITEM5, "None")
        val item6Name = savedPrefs.getString(DEFITEM6, "None")
        val item7Name = savedPrefs.getString(DEFITEM7, "None")

        // getString is given a non-null default, so a missing key comes back as "None" and the !!
        // does not throw for it.
        itemBox1.setItemInside(getItemfromName(item1Name!!))
        itemBox2.setItemInside(getItemfromName(item2Name!!))
        itemBox3.setItemInside(getItemfromName(item3Name!!))
        itemBox4.setItemInside(getItemfromName(item4Name!!))
        itemBox5.setItemInside(getItemfromName(item5Name!!))
        itemBox6.setItemInside(getItemfromName(item6Name!!))
        itemBox7.setItemInside(getItemfromName(item7Name!!))

        itemBox1.alpha = 1F;        itemBox2.alpha = 1F
        itemBox3.alpha = 1F;        itemBox4.alpha = 1F
        itemBox5.alpha = 1F;        itemBox6.alpha = 1F
        itemBox7.alpha = 1F;

        updateAllItemBoxes()

        // Enabled last, so input is accepted only after the item boxes are filled and refreshed.
        interactionEnabled = true

    }

}
