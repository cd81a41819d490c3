package com.mivovex.escapeleap

import android.animation.ObjectAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.util.Locale
import java.util.Timer
import kotlin.concurrent.schedule

class MainActivity : AppCompatActivity() {

    private var pixelDensity: Float = 1.0f

    //general sizes
    private var closeBtnWH: Int = 0


    //view containers
    lateinit var fl: FrameLayout

    //item box class
    lateinit var itemBox1: ItemBox
    lateinit var itemBox2: ItemBox
    lateinit var itemBox3: ItemBox
    lateinit var itemBox4: ItemBox
    lateinit var itemBox5: ItemBox
    lateinit var itemBox6: ItemBox
    lateinit var itemBox7: ItemBox

    //buttons
    lateinit var moveBtnLeft: Button
    lateinit var moveBtnCenter: Button
    lateinit var moveBtnRight: Button
    lateinit var menuBtn: Button


    //black view
    lateinit var blackViewFL: FrameLayout

    //admob rectangle id
    private val admobRectID: String = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    private var interactionEnabled = false


    /**
     * Slots are checked from 7 down to 1, and only the first match is overwritten. With
     * duplicates, the highest-numbered slot changes. Passing "None" fills the highest-numbered
     * empty slot. If nothing matches, nothing is written. Writes use apply(), so they are
     * asynchronous.
     */
    fun switchItem ( removeItemName: String?, gainItemName: String){

        //assign the current item set to "sp"
        val sp: SharedPreferences = this.getSharedPreferences(SPFILENAME, Context.MODE_PRIVATE)

        val item1String = sp.getString(DEFITEM1,"None")
        val item2String = sp.getString(DEFITEM2,"None")
        val item3String = sp.getString(DEFITEM3,"None")
        val item4String = sp.getString(DEFITEM4,"None")
        val item5String = sp.getString(DEFITEM5,"None")
        val item6String = sp.getString(DEFITEM6,"None")
        val item7String = sp.getString(DEFITEM7,"None")//put item to check here - the bottom one has the priority to be taken out


        //swap the item that the user gained

         if (    removeItemName == item7String ){
            sp.edit().putString(DEFITEM7, gainItemName).apply()

        } else if ( removeItemName == item6String){
            sp.edit().putString(DEFITEM6, gainItemName).apply()

        } else if ( removeItemName == item5String){
             sp.edit().putString(DEFITEM5, gainItemName).apply()

         } else if ( removeItemName == item4String){
             sp.edit().putString(DEFITEM4, gainItemName).apply()

         }else if ( removeItemName == item3String){
             sp.edit().putString(DEFITEM3, gainItemName).apply()

         }else if ( removeItemName == item2String){
             sp.edit().putString(DEFITEM2, gainItemName).apply()

         }else if ( removeItemName == item1String){
             sp.edit().putString(DEFITEM1, gainItemName).apply()

         } else {
             println("oh oh , nothing to switch!") //this should never happen
         }


    }


    /**
     * Only slot 7 is inspected. The result is true while it is still "None", and false once it
     * holds an item.
     */
    fun itemOverCheck() : Boolean {

        var result: Boolean= true

        //assign the current item set to "sp"
        val sp: SharedPreferences = this.getSharedPreferences(SPFILENAME, Context.MODE_PRIVATE)

        val item7String = sp.getString(DEFITEM7,"None")//put item to check here - the bottom one has the priority to be taken out

        //false means there is at least one item in the slot
        if (   item7String != "None") {
            println("item is full!")
            result = false

        }

        return result
    }



    fun getBlackVCloseBtn(x: Int, y: Int) : Button{

        val b = Button(this)
        b.setBackgroundResource(R.drawable.btncancel)
        val pm = RelativeLayout.LayoutParams(closeBtnWH,closeBtnWH)
        pm.topMargin = y
        pm.leftMargin = x
        b.layoutParams = pm
        closeBtnListener(b)
        return b
    }

    fun getBlackVCloseBtnTopLeft() : Button{

        val b = Button(this)
        b.setBackgroundResource(R.drawable.btncancel)
        val pm = RelativeLayout.LayoutParams(closeBtnWH,closeBtnWH)
        // The margins are 5% of the screen height and width, so placement scales with the display.
        pm.topMargin = (screenHpixelFloat()*0.05f).toInt()
        pm.leftMargin = (screenWpixelFloat()*0.05f).toInt()
        b.layoutParams = pm
        closeBtnListener(b)
        return b
    }

    fun closeBtnListener(whichBtn: Button){
        // Every event is consumed. The close action fires on ACTION_UP even if the finger has left
        // the button.
        whichBtn.setOnTouchListener { _, event ->
            if ( event.action == MotionEvent.ACTION_DOWN){

                whichBtn.alpha= 0.3f
            } else if (event.action == MotionEvent.ACTION_UP) {
                closeItemWithSound()

            }
            true
        }
    }

    fun closeItem(){

        val endCount = fl.childCount

        for (s in 0..endCount) {
            val child = fl.getChildAt(s)
            // Children are compared by identity, and cleanup runs before the overlay is detached.
            if ( child == blackViewFL) {

                cleanupBlackView()
                fl.removeView(child)

            }
        }
    }

    fun closeItemWithSound(){
        playSFX(SFXCANCEL)
        closeItem()
    }

    fun removeBlackView(){

        val endCount = fl.childCount

        for (s in 0..endCount) {
            val child = fl.getChildAt(s)
            if ( child == blackViewFL) {

                cleanupBlackView()
                fl.removeView(child)

            }
        }
    }

    fun getBlackVFL() : FrameLayout{

        sendItemBoxesToBack()

        // This local fl shadows the property, so this.fl below is the container, and the overlay
        // is sized to it as it stands now.
        val fl = FrameLayout(fl.context)
        fl.translationZ = TRANSZBLACKVIEW
        val pmBlackV = RelativeLayout.LayoutParams(this.fl.width, this.fl.height)
        pmBlackV.topMargin = 0
        pmBlackV.leftMargin = 0

        val blackV = View(this)
        blackV.setBackgroundColor(Color.BLACK)
        blackV.alpha = 0.5f
        fl.addView(blackV, pmBlackV)
        return fl
    }

    fun getBlackVFLDark() : FrameLayout{

        sendItemBoxesToBack()

        val fl = FrameLayout(fl.context)
        fl.translationZ = TRANSZBLACKVIEW
        val pmBlackV = RelativeLayout.LayoutParams(this.fl.width, this.fl.height)
        pmBlackV.topMargin = 0
        pmBlackV.leftMargin = 0

        val blackV = View(this)
        blackV.setBackgroundColor(Color.BLACK)
        blackV.alpha = 0.8f
        fl.addView(blackV, pmBlackV)
        return fl
    }

    fun blockBlackViewPenetration(){
        //keep touches from reaching the views below the black view
        blackViewFL.setOnTouchListener { view, event ->
            if ( event.action == MotionEvent.ACTION_UP){

                view.performClick()
            }
            true
        }
    }

    fun getWhiteVFL() : FrameLayout{

        sendItemBoxesToBack()

        val fl = FrameLayout(fl.context)
        fl.translationZ = TRANSZBLACKVIEW
        val pmBlackV = RelativeLayout.LayoutParams(this.fl.width, this.fl.height)
        pmBlackV.topMargin = 0
        pmBlackV.leftMargin = 0

        val blackV = View(this)
        blackV.setBackgroundColor(Color.WHITE)
        blackV.alpha = 0.95f
        fl.addView(blackV, pmBlackV)
        return fl
    }

    fun congratulations(){

        //make moving btns disabled
        interactionEnabled = false



        menuBtn.alpha = 0f
        moveBtnCenter.alpha = 0f
        moveBtnLeft.alpha = 0f
        moveBtnRight.alpha = 0f
        itemBox1.alpha = 0f
        itemBox2.alpha = 0f
        itemBox3.alpha = 0f
        itemBox4.alpha = 0f
        itemBox5.alpha = 0f
        itemBox6.alpha = 0f
        itemBox7.alpha = 0f


        val tempV = ImageView(this)

        tempV.setImageResource(R.drawable.congrats2)





        val pmTemp: RelativeLayout.LayoutParams
        //if the picute would be to hige to fit the screen, make it small
        val heightFactor = (screenHpixelFloat() / 860f)
        val widthFactor = (screenWpixelFloat() / 640f)

        var actualPixelHeight : Int = 0
        var actualPixelWidth : Int = 0

        // The image is 640x860. It is fitted by the smaller scale factor so it never overflows. At
        // 1080x1920 the factors are 1.6875 (width) and 2.232 (height), giving 1080x1451. At
        // 1920x1080 they are 3.0 and 1.256, giving 803x1080 with a left margin of 960 - 401 = 559.
        if (widthFactor > heightFactor) {

            actualPixelHeight = screenHpixelInt()
            actualPixelWidth = (heightFactor * 640f).toInt()

        } else {

            actualPixelWidth = screenWpixelInt()
            actualPixelHeight = (widthFactor * 860f).toInt()
        }

        pmTemp = RelativeLayout.LayoutParams(actualPixelWidth, actualPixelHeight)

        pmTemp.topMargin = 0
        pmTemp.leftMargin = screenWpixelInt() / 2 - actualPixelWidth / 2


        val btnRestart = Button(this)
        val btnMoreApps = Button(this)
        val btnFollowMe = Button(this)


        // This equals only ja_JP exactly. Plain "ja" or other regions get the default images.
        if ( Locale.getDefault() == Locale.JAPAN )
        {

            btnRestart.setBackgroundResource(R.drawable.btncongratsrestartjp)
            btnMoreApps.setBackgroundResource(R.drawable.btncongratsmoreappsjp)
            btnFollowMe.setBackgroundResource(R.drawable.btncongratsfollowjp)


        }
        else
        {

            btnRestart.setBackgroundResource(R.drawable.btncongratsrestart)
            btnMoreApps.setBackgroundResource(R.drawable.btncongratsmoreapps)
            btnFollowMe.setBackgroundResource(R.drawable.btncongratsfollow)

        }

        //follow button
        congratsFollowMeListener(btnFollowMe)

        //restart the game
        congratsStartOverListener(btnRestart)

        //more apps button
        congratsMoreAppsListener(btnMoreApps)


        val admobRectHeightInt : Int = (250f * pixelDensity).toInt()


        // 300x250 dp is converted to pixels. At density 3 that is 900x750.
        val countAdPM = FrameLayout.LayoutParams((300f*pixelDensity).toInt(), admobRectHeightInt)
        countAdPM.gravity = Gravity.CENTER
        val adViewCount = AdView(this)
        adViewCount.adSize = AdSize.MEDIUM_RECTANGLE
        adViewCount.adUnitId = admobRectID
        val adRequestCount = AdRequest.Builder().build()
        adViewCount.translationZ = TRANSZADMOBRECT
        adViewCount.loadAd(adRequestCount)


        //button to button gap
        val buttonGap: Int = (screenWpixelInt() / 8)


        //so, button width + gap between each buttons * 3 = margin + constant
        val buttonWidth: Int = ((screenWpixelInt()) / 6)
        // Buttons are a sixth of the width with gaps of an eighth, keeping an 88:99 height ratio.
        // At a width of 1080, that is 180x160 with left edges at 135, 450 and 765, leaving 135 on
        // the right.
        val buttonHeight: Int = (((buttonWidth.toFloat())*(88f/99f)).toInt())


        //get the button position.

        //we'll keep the top position the same in buttons and admob.
        //so, admob height + buttons height = constant
        //admob right top corner position + admob b margin + buttons height = buttons' top position

        val admobHeight = admobRectHeightInt //this is just the height of the view of admob

        // This is half the screen height plus half the ad height, which is the ad's lower edge
        // when the ad is centred vertically. At a height of 1920 and density 3, it is 960 + 375 =
        // 1335.
        val admobTopY = ( (screenHpixelInt() / 2) + (admobHeight / 2))

        val btnBMargin = ( (screenHpixelInt() - admobTopY) / 2 )


        // This centres the buttons in the space below that edge. With a height of 1920 and
        // 160-pixel buttons: margin (1920 - 1335) / 2 = 292, and top = 1335 + 292 - 80 = 1547.
        val buttonTopY = admobTopY + btnBMargin - (buttonHeight / 2)

        val pmBtnMoreApps: FrameLayout.LayoutParams = FrameLayout.LayoutParams(buttonWidth, buttonHeight)
        val pmBtnOther: FrameLayout.LayoutParams = FrameLayout.LayoutParams(buttonWidth, buttonHeight)
        val pmBtnFollow: FrameLayout.LayoutParams = FrameLayout.LayoutParams(buttonWidth, buttonHeight)


        pmBtnMoreApps.leftMargin = buttonGap
        pmBtnOther.leftMargin = (buttonGap) * 2 + buttonWidth
        pmBtnFollow.leftMargin = (buttonGap) * 3 + (buttonWidth * 2)


        pmBtnMoreApps.topMargin = buttonTopY
        pmBtnOther.topMargin = buttonTopY
        pmBtnFollow.topMargin = buttonTopY


        //make white background and attach
        blackViewFL = getWhiteVFL()


        // Everything starts transparent before it is attached, so nothing shows until its fade
        // begins.
        blackViewFL.alpha = 0f

        tempV.alpha = 0f
        btnFollowMe.alpha = 0f
        btnMoreApps.alpha = 0f
        btnRestart.alpha = 0f
        adViewCount.alpha = 0f

        blackViewFL.addView(tempV, pmTemp)
        blackViewFL.addView(adViewCount, countAdPM)
        // The follow button takes the leftmost slot, more-apps the middle, and restart the right,
        // whatever the parameter names say.
        blackViewFL.addView(btnFollowMe, pmBtnMoreApps)
        blackViewFL.addView(btnMoreApps, pmBtnOther)
        blackViewFL.addView(btnRestart, pmBtnFollow)


        fl.addView(blackViewFL)

        //keep touches from reaching the views below
        blockBlackViewPenetration()



        // These steps are chained: the background fades from 0 to 3 s, the picture from 3 to 6 s,
        // the buttons and ad from 6 to 8 s, and then input is re-enabled.
        val blackAnime = ObjectAnimator.ofFloat(blackViewFL, View.ALPHA, 0f, 1.0f).setDuration(3000)

        blackAnime.start()

        //fade in the picture
        Timer().schedule(3000) {
            runOnUiThread {
                ObjectAnimator.ofFloat(tempV, View.ALPHA, 0f, 1.0f).setDuration(3000).start()
            }
        }

        //fade in the buttons and the ad
        Timer().schedule(6000) {
            runOnUiThread {
                ObjectAnimator.ofFloat(btnFollowMe, View.ALPHA, 0f, 1.0f).setDuration(2000).start()
                ObjectAnimator.ofFloat(btnMoreApps, View.ALPHA, 0f, 1.0f).setDuration(2000).start()
                ObjectAnimator.ofFloat(btnRestart, View.ALPHA, 0f, 1.0f).setDuration(2000).start()
                ObjectAnimator.ofFloat(adViewCount, View.ALPHA, 0f, 1.0f).setDuration(2000).start()
            }
        }

        // This runs on the timer's thread, not through runOnUiThread.
        Timer().schedule(8000) {
            interactionEnabled = true
        }


    }


    fun congratsStartOverListener(whichBtn: View){
        whichBtn.setOnTouchListener { _, event ->
            when (event.action) {

                MotionEvent.ACTION_DOWN -> {
                    whichBtn.alpha = 0.3f

                }

                MotionEvent.ACTION_UP -> {
                    // Alpha is restored before the reset so the button is not left dimmed.
                    whichBtn.alpha = 1.0f

                    cleanUp()
                    initializeGame()
                    updateScreen()


                }
            }

            true


        }


    }

}
