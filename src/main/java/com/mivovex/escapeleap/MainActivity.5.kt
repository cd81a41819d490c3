package com.mivovex.escapeleap

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.util.Locale

class MainActivity : AppCompatActivity() {

    lateinit var blackViewFL : FrameLayout
    lateinit var fl : FrameLayout
    private var pixelDensity = 1.0f

    /**
     * The hint button scans this array from index 0 and shows the first entry that pickHintAt
     * accepts, so the order here is the order hints are offered. Repeated image names are allowed
     * because only the first accepted entry is shown.
     */
    val hintsArray = arrayOf( Hint("hintjewels",null,null),
                              Hint("katanasheild","redgemtop",null),
                              Hint("center_sword_hall_east","vase_icon_hall_east","hall_left_east_bookshelf"),
                              Hint("direction0",null,null),
                              Hint("direction1",null,null),
                              Hint("direction2",null,null),
                              Hint("mirrorpiece","vase_icon_L_hall_east",null),
                              Hint("threecaliber","hall_left_east_bookshelf",null),
                              Hint("blackgemtop",null,null),
                              Hint("katanasheild","redgemtop",null),
                              Hint("center_sword_hall_east","vase_icon_hall_east","hall_right_east_bookshelf"),
                              Hint("direction0",null,null),
                              Hint("direction1",null,null),
                              Hint("direction2",null,null),
                              Hint("mirrorpiece","vase_icon_R_hall_east",null),
                              Hint("threecaliber",null,null),
                              Hint("blackgemtop",null,null),
                              Hint("openedbookshelf","hall_center_west_bookshelf",null),
                              Hint("greenjewelbox",null,null),
                              Hint("frontdoorpuzzle",null,null),
                              Hint("keyerased0",null,null),
                              Hint("keyerased1",null,null),
                              Hint("sundial",null,null),
                              Hint("greengemlion",null,null),
                              Hint("sundialpuzzle","greengemlion",null),
                              Hint("pistonhammerbroken","shield","throne_room_west_northern_shrine"),
                              Hint("purewatergem",null,null),
                              Hint("purewatergem",null,null),
                              Hint("openedbookshelf","hall_center_east_bookshelf",null),
                              Hint("orbofthunder",null,null),
                              Hint("orb_bolt","orb_knight","throne_room_east_suits"),
                              Hint("redstarpuzzle",null,"outside_grave_gone"),
                              Hint("keyforstardoors",null,null),
                              Hint("gatedshieldwall0",null,null),
                              Hint("gatedshieldwall1",null,null),
                              Hint("gatedshieldwall2",null,null),
                              Hint("bowarrow",null,null),
                              Hint("threeunknownstars",null,null),
                              Hint("greenjewelbox",null,null),
                              Hint("leverpuzzle",null,null),
                              Hint("orbknight",null,null),
                              Hint("orbvsword",null,null),
                              Hint("jellyfishabove",null,null),
                              Hint("jellyfishbelow",null,null),
                              Hint("masterkey","shield","throne_room_east_suits"),
                              Hint("elevatorlock",null,null),
                              Hint("ouranosdoor",null,null),
                              Hint("purewatergem",null,null),
                              Hint("pn","allledson",null),
                              Hint("orang","majesty",null),
                              Hint("allmirrorswater",null,null),
                              Hint("swordstand","cannolock",null),
                              Hint("cannonstand0",null,null),
                              Hint("cannonstand1",null,null),
                              Hint("cyclops",null,null),
                              Hint("goddess","westshrine",null),
                              Hint("catbackwall",null,null),
                              Hint("caturonos",null,null),
                              Hint("cannonmapstairs",null,null),
                              Hint("redgemtop",null,null),
                              Hint("bluegemtop",null,null),
                              Hint("greengemtop",null,null),
                              Hint("naturifier",null,null),
                              Hint("redgemside",null,null),
                              Hint("bluegemside",null,null),
                              Hint("greengemside",null,null),
                              Hint("eaglepuzzle",null,null),
                              Hint("triforce","goddess",null),
                              Hint("finalpuzzle",null,null)
    )

    private val admobRectID = "ca-app-pub-0000000000000000/0000000000"

    fun openMenu() {
        println("opening menu...")

        // interstitial only from the second time the menu is opened
        if( getFlagStr(OPENMENUFIRSTTIME) == "1") {
            println("open menu for 2nd time so show interstitial!")
            showAdmobInterstitalAd()
        } else {
            println("open menu for first time so no show!")
            // Any stored value other than "1" counts as the menu not yet having been opened, so no
            // interstitial is shown then.
            setFlag(OPENMENUFIRSTTIME, "1")
        }

        removeBlackView()
        deselectAllItems()
        updateAllItemBoxes()

        val startOverBtn = Button(this)
        val moreAppsBtn = Button(this)
        val hintBtn = Button(this)
        val tutorialBtn = Button(this)

        // This is an exact match on language and country (ja_JP), so a "ja" locale with another or
        // no country gets the English buttons.
        if( Locale.getDefault() == Locale.JAPAN) {
            startOverBtn.setBackgroundResource(R.drawable.btnrestartjp)
            moreAppsBtn.setBackgroundResource(R.drawable.btnmoreappsjp)
            hintBtn.setBackgroundResource(R.drawable.btnhintjp)
            tutorialBtn.setBackgroundResource(R.drawable.btntutorialjp)
        } else {
            startOverBtn.setBackgroundResource(R.drawable.btnrestart)
            moreAppsBtn.setBackgroundResource(R.drawable.btnmoreapps)
            hintBtn.setBackgroundResource(R.drawable.btnhint)
            tutorialBtn.setBackgroundResource(R.drawable.btntutorial)
        }

        // medium rectangle ad in the center
        val adHeight = (pixelDensity * 250.0f).toInt()
        // The MEDIUM_RECTANGLE slot is 300x250 dp, scaled to pixels here. adHeight is also used in
        // verGap so that the button rows leave room for the ad.
        val adParams = FrameLayout.LayoutParams((300.0f * pixelDensity).toInt(), adHeight)
        adParams.gravity = Gravity.CENTER

        val adView = AdView(this)
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
        adView.adUnitId = admobRectID
        val adRequest = AdRequest.Builder().build()
        adView.translationZ = TRANSZADMOBRECT
        adView.loadAd(adRequest)

        // button size from the shorter screen side
        var shortSide = screenWpixelFloat()
        if( screenWpixelInt() > screenHpixelInt()) {
            shortSide = screenHpixelFloat()
        }
        // The buttons are 20% of the shorter side with a 180:160 width to height ratio. For
        // example, on a 1080x1920 screen at density 3, btnHeight is 216 and btnWidth is 243.
        val btnHeight = (shortSide * 0.2f).toInt()
        val btnWidth = (btnHeight * 180.0f / 160.0f).toInt()
        // The two buttons in a row leave three equal gaps: left, middle and right. In the
        // 1080-wide example this is (1080 - 486) / 3 = 198.
        val horGap = (screenWpixelInt() - btnWidth * 2) / 3
        // The leftover height is split into six gaps: two above the top row, one between each row
        // and the ad, and two below the bottom row. In the example this is (1920 - 432 - 750) / 6
        // = 123.
        val verGap = (screenHpixelInt() - btnHeight * 2 - adHeight) / 6

        // two buttons above the ad, two below
        val hintParams = FrameLayout.LayoutParams(btnWidth, btnHeight)
        val moreAppsParams = FrameLayout.LayoutParams(btnWidth, btnHeight)
        val tutorialParams = FrameLayout.LayoutParams(btnWidth, btnHeight)
        val startOverParams = FrameLayout.LayoutParams(btnWidth, btnHeight)

        val topRowMargin = verGap * 2
        hintParams.topMargin = topRowMargin
        moreAppsParams.topMargin = topRowMargin
        // The bottom row starts below the top row, a gap, the ad and another gap. In the example
        // this is 246 + 216 + 123 + 750 + 123 = 1458, which leaves 2 * 123 below it. The centered
        // 750-high ad then starts at 585, where the first gap ends.
        tutorialParams.topMargin = topRowMargin + btnHeight + verGap + adHeight + verGap
        startOverParams.topMargin = tutorialParams.topMargin

        hintParams.leftMargin = horGap
        moreAppsParams.leftMargin = horGap * 2 + btnWidth
        tutorialParams.leftMargin = horGap
        startOverParams.leftMargin = moreAppsParams.leftMargin

        val xBtn = getBlackVCloseBtnTopLeft()

        menuHintListener( hintBtn)
        menuMoreAppsListener( moreAppsBtn)
        menuTutorialListener( tutorialBtn)
        menuStartOverListener( startOverBtn)

        blackViewFL = getBlackVFL()
        blackViewFL.addView( hintBtn, hintParams)
        blackViewFL.addView( moreAppsBtn, moreAppsParams)
        blackViewFL.addView( tutorialBtn, tutorialParams)
        blackViewFL.addView( startOverBtn, startOverParams)
        blackViewFL.addView( adView, adParams)
        blackViewFL.addView( xBtn)
        fl.addView(blackViewFL)

        blockBlackViewPenetration()
    }

    // true is if a hint is still not used
    fun pickHintAt( idx : Int) : Boolean {
        // A hint is offered only when its end flag is not "1" and every non-null start flag has
        // been set; a null flag is never checked.
        var valid = true
        // idx must lie in 0 until hintsArray.size, or the array access throws; the hint listener
        // only passes indices from that range.
        val thisHint = hintsArray[idx]
        println("checking hint "+thisHint.imageName)

        // check for ending hint
        if (thisHint.endFlag != null) {

            // Only the exact value "1" marks the end flag as done, so any other stored value
            // leaves the hint open.
            if( getFlagStr(thisHint.endFlag) == "1"){
                println("we already ended flag " + thisHint.endFlag)
                valid = false
            }
        }

        // check for starting hint
        if( valid && thisHint.startFlag1 != null) {

            // A start flag counts as set for any stored value other than NOFLAGSTR, including
            // values other than "1".
            if( getFlagStr(thisHint.startFlag1) == NOFLAGSTR){
                println("we havent started1 flag " + thisHint.startFlag1)
                valid = false
            }
        }

        if( valid && thisHint.startFlag2 != null) {
            if( getFlagStr(thisHint.startFlag2) == NOFLAGSTR){
                println("we havent started2 flag " + thisHint.startFlag2)
                valid = false
            }
        }
        return valid
    }

    fun menuHintListener(whichBtn: View){

        // The listener returns true for every event so that the ACTION_UP after ACTION_DOWN is
        // still delivered to this view.
        whichBtn.setOnTouchListener( View.OnTouchListener { v, event ->
            if( event!!.action == MotionEvent.ACTION_DOWN) {
                whichBtn.setAlpha( 0.3f)
            }
            else if( event!!.action == MotionEvent.ACTION_UP) {
                println("Hint Btn Prssed!")
                playSFX(SFXPLAY)

                var imgNameStr = "hintjewels"

                // take the first hint that is still open, otherwise give jewels
                for ( i in 0..(hintsArray.size-1)) {
                    println("trying to pick hint at "+i)
                    // If no entry is accepted, imgNameStr keeps its "hintjewels" default.
                    if( pickHintAt( i)) {
                        imgNameStr = hintsArray[i].imageName
                        break
                    }
                }

                println("fetched hint "+imgNameStr)

                // get rid of old stuff in view
                removeBlackView()

                val ratio0 = screenWpixelFloat()/640.0f
                val ratio1 = screenHpixelFloat()/860.0f
                val finalWidth : Int
                val finalHeight : Int

                if( ratio0 > ratio1) {
                    finalHeight = screenHpixelInt()
                    finalWidth = (640.0f * ratio0).toInt()
                } else {
                    finalWidth = screenWpixelInt()
                    finalHeight = (860.0f * ratio1).toInt()
                }

                blackViewFL = getBlackVFLDark()
                val newImage = ImageView(this)
                // getIdentifier returns 0 when no drawable has this name, so every imageName in
                // hintsArray needs a drawable of the same name.
                newImage.setImageResource(resources.getIdentifier(imgNameStr,"drawable",packageName))

                val params = RelativeLayout.LayoutParams(finalWidth,finalHeight)
                params.topMargin = (screenHpixelInt()/2) - (finalHeight/2)
                params.leftMargin = (screenWpixelInt()/2) - (finalWidth/2)

                val xBtn = getBlackVCloseBtnTopLeft()
                closeBtnListener( xBtn)

                // group the image with its black background and X button
                blackViewFL.addView( newImage, params)
                blackViewFL.addView(xBtn)
                fl.addView(blackViewFL)

                blockBlackViewPenetration()

                showRewardedAd()
            }

            true
        })
    }

    fun menuMoreAppsListener(whichBtn: View){

        whichBtn.setOnTouchListener( View.OnTouchListener { v, event ->
            var toastText = "Unable to open Google Play"

            if( Locale.getDefault() == Locale.JAPAN ) {
                toastText = "Google Play が開けません"
            }

            if( event!!.action == MotionEvent.ACTION_DOWN) {
                whichBtn.setAlpha( 0.3f)
            }
            else if( event!!.action == MotionEvent.ACTION_UP) {
                val rI = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"))

                // startActivity throws when no installed app can handle the link, and the toast
                // replaces the crash.
                try {
                    startActivity(rI)
                } catch (e: Exception) {
                    Toast.makeText(this@MainActivity, toastText, Toast.LENGTH_LONG).show()
                }
            }

            true
        })
    }

    fun menuTutorialListener(whichBtn: View){

        whichBtn.setOnTouchListener( View.OnTouchListener { v, event ->
            if( event!!.action == MotionEvent.ACTION_DOWN) {
                whichBtn.setAlpha( 0.3f)
            }
            else if( event!!.action == MotionEvent.ACTION_UP) {

                playSFX(SFXPLAY)

                // get rid of old stuff in view
                removeBlackView()

                // setting size of tutorial image
                val ratio0 = screenWpixelFloat()/640.0f
                val ratio1 = screenHpixelFloat()/860.0f
                val finalWidth : Int
                val finalHeight : Int

                if( ratio0 > ratio1) {
                    finalHeight = screenHpixelInt()
                    finalWidth = (640.0f * ratio0).toInt()
                } else {
                    finalWidth = screenWpixelInt()
                    finalHeight = (860.0f * ratio1).toInt()
                }

                println("tutorial W H is "+finalWidth + " "+finalHeight)

                blackViewFL = getBlackVFL()
                val newImage = ImageView(this)

                if( Locale.getDefault() == Locale.JAPAN) {
                    newImage.setImageResource(resources.getIdentifier("tutorialjp","drawable",packageName))
                } else {
                    newImage.setImageResource(resources.getIdentifier("tutorial","drawable",packageName))
                }

                val params = RelativeLayout.LayoutParams(finalWidth,finalHeight)
                params.topMargin = (screenHpixelInt()/2) - (finalHeight/2)
                params.leftMargin = (screenWpixelInt()/2) - (finalWidth/2)

                val xBtn = getBlackVCloseBtnTopLeft()
                closeBtnListener( xBtn)

                // group the image with its black background and X button
                blackViewFL.addView( newImage, params)
                blackViewFL.addView(xBtn)
                fl.addView(blackViewFL)

                blockBlackViewPenetration()
            }

            true
        })
    }

    fun menuStartOverListener(whichBtn: View) {

        whichBtn.setOnTouchListener( MenuStartOverListener(this,whichBtn))
    }


    fun rateApp() {

        var toastText = "Unable to open Google Play"
        var alertTitle = "CONGRATULATIONS!"
        var alertMessage = "Please rate this app if you enjoyed the game!"
        var alertPosButtonText = "Rate App!"
        var alertNegButtonText = "No Thanks"

        if( Locale.getDefault() == Locale.JAPAN ) {
            toastText = "Google Play が開けません"
            alertTitle = "おめでとうございます！"
            alertMessage = "よろしかったらレビューお願いします！"
            alertPosButtonText = "レビューする！"
            alertNegButtonText = "しない"
        }

        // Dialog buttons dismiss the dialog after their listener runs, so the empty negative
        // listener only closes it.
        AlertDialog.Builder(this).setTitle(alertTitle)
            .setMessage(alertMessage)
            .setPositiveButton(
                alertPosButtonText,
                DialogInterface.OnClickListener { dialog, id ->

                    // try opening the google play app
                    val rI = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mivovex.escapeleap"))

                    // The market: scheme needs an app that handles it. Without one, startActivity
                    // throws and only the toast is shown.
                    try {
                        startActivity(rI)
                    } catch( e : Exception) {
                        Toast.makeText(this@MainActivity, toastText, Toast.LENGTH_LONG).show()
                    }
                }
            )
            .setNegativeButton(
                alertNegButtonText,
                DialogInterface.OnClickListener { dialog, id -> })
            .show()


    }

}
