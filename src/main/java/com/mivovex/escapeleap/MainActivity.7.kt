package com.mivovex.escapeleap

import android.content.res.Resources
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import java.util.Timer
import kotlin.concurrent.schedule

// This file is an excerpt of MainActivity. It covers movie playback, screen size
// helpers, saved preference flags and directions, using and opening items, and
// the layering of rooms, item boxes and the big item view.
// Members used here but declared in other parts:
//   fun setInteractionEnabled(interactionEnabled: Boolean)
//   fun setTVBtnAlreadyPressed(z: Boolean)
//   fun updateScreen()
//   fun updateAllItemBoxes()
//   fun unselectAllBoxes()
//   fun bigItemViewListener(bigItemV: BigItemView)
//   fun getItem(itemName: String?)
//   fun getItemfromName(itemName: String?): Item?
//   fun removeItem(itemName: String?)
//   fun itemOverCheck(): Boolean
//   fun getBlackVCloseBtn(x: Int, y: Int): Button
//   fun removeBlackView()
//   fun getBlackVFL(): FrameLayout
//   fun blockBlackViewPenetration()
//   fun playSFX(whichSFX: String)
class MainActivity : AppCompatActivity() {
    lateinit var fl: FrameLayout
    lateinit var itemBox1: ItemBox
    lateinit var itemBox2: ItemBox
    lateinit var itemBox3: ItemBox
    lateinit var itemBox4: ItemBox
    lateinit var itemBox5: ItemBox
    lateinit var itemBox6: ItemBox
    lateinit var itemBox7: ItemBox
    lateinit var roomView1: RoomView
    lateinit var roomView2: RoomView
    private var interactionEnabled = false

    // Savedata
    fun setFlag(whichFlag: String, flagIntStr: String) {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE?.toInt()!!)
        sharedPref.edit().putString(whichFlag, flagIntStr).apply()
    }
    fun getFlagStr(whichFlag: String?): String? {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE?.toInt()!!)
        // Returns NOFLAGSTR when the flag has never been saved or was removed.
        return sharedPref.getString(whichFlag, NOFLAGSTR)
    }

    fun removeFlag(whichFlag: String) {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE?.toInt()!!)
        sharedPref.edit().remove(whichFlag).apply()
    }

    fun getCurrentDirectionLocation(): String {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE?.toInt()!!)
        // Direction and location are joined with no separator, direction first.
        return sharedPref.getString(DEFDIREC, "getCurrentDirectionLocation DEFAULT1 OH NO!").toString()+(sharedPref.getString(DEFLOCATION, "getCurrentDirectionLocation DEFAULT 2 OH NO!").toString())
    }
    fun getCurrentDirectionOnly(): String? {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE?.toInt()!!)
        return sharedPref.getString(DEFDIREC, "getCurrentDirectionOnly Def value oh no!")
    }
    fun getCurrentLocationOnly(): String? {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE?.toInt()!!)
        return sharedPref.getString(DEFLOCATION, "getCurrentLocationOnly def value oh no!")
    }

    fun getPrevDirectionOnly(): String {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE?.toInt()!!)
        // Returns "a" when no previous direction has been saved.
        return sharedPref.getString(DEFPREVDIREC,"a").toString()
    }

    fun setDirecLocation(direc: String, location: String){
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE?.toInt()!!)
        // Two separate edits, each applied on its own. apply() updates the in-memory values at
        // once and writes to disk in the background.
        sharedPref.edit().putString(DEFDIREC, direc).apply()
        sharedPref.edit().putString(DEFLOCATION, location).apply()
    }

    fun setPrevDirecLocation(direc:String, location:String) {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE?.toInt()!!)
        sharedPref.edit().putString(DEFPREVDIREC, direc).apply()
        sharedPref.edit().putString(DEFPREVLOCATION, location).apply()
    }

    /**
     * Room height in pixels, used to centre the big item view over the room area.
     */
    private var roomH = 774
    fun playMovie(movieName:String) {
        val blackAlphaView = View(this)
        blackAlphaView.setBackgroundColor(Color.BLACK)
        blackAlphaView.alpha = 1f
        // Sits one step below the video, so a black backdrop fills any area the video does not
        // cover.
        blackAlphaView.translationZ = TRANSZMOVIE - 1

        val vv = VideoView(this)
        val videoVLP = FrameLayout.LayoutParams(screenWpixelInt(), screenHpixelInt())
        vv.translationZ = TRANSZMOVIE
        videoVLP.gravity = Gravity.CENTER
        if (movieName=="ClockBefore") {
            val myVideoUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.threedaysquest_whiteclockbefore_dct_s)
            vv.setVideoURI(myVideoUri)
        }
        else if (movieName=="ClockAfter") {
            val myVideoUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.threedaysquest_whiteclocknight_dct_s)
            vv.setVideoURI(myVideoUri)
        }
        else if (movieName=="HelicopterLanding") {
            val myVideoUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.threedaysquest_helilanding_dct)
            vv.setVideoURI(myVideoUri)
        }
        else if (movieName=="HelicopterDepart") {
            val myVideoUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.threedaysquest_helidepartfixed_dct)
            vv.setVideoURI(myVideoUri)
        }
        else if (movieName=="WindBlow") {
            val myVideoUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.threedaysquest_windblow)
            vv.setVideoURI(myVideoUri)
        }
        else if (movieName=="Seed") {
            val myVideoUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.threedaysquestseedlanding2_dct)
            vv.setVideoURI(myVideoUri)
        }
        else {
            System.out.println("dont know this movie!")
            // An unknown name returns before any view is added, so nothing on screen or in
            // interaction state changes.
            return
        }
        fl.addView(blackAlphaView, videoVLP)
        fl.addView(vv, videoVLP)
        // swallow touches while the movie is shown
        vv.setOnTouchListener { _, _ -> true }
        blackAlphaView.setOnTouchListener { _, _ -> true }

        vv.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                setInteractionEnabled(true)
                // Returning true marks the error as handled, so the completion listener below does
                // not run for this playback.
                return true
            }
        })
        vv.setOnCompletionListener(object :MediaPlayer.OnCompletionListener{
            override fun onCompletion(mp: MediaPlayer?) {
                fl.removeView(vv); fl.removeView(blackAlphaView)
                setInteractionEnabled(true) //movie ended
                updateScreen(); setTVBtnAlreadyPressed(false)
            }
        })

        vv.start()
    }

    // need: get screen stats
    fun screenWpixelFloat(): Float{
        // Sizes come from the system resources, not from this activity's own window.
        return Resources.getSystem().displayMetrics.widthPixels.toFloat()
    }
    fun screenWpixelInt(): Int{
        return Resources.getSystem().displayMetrics.widthPixels
    }
    fun screenHpixelFloat(): Float{
        return Resources.getSystem().displayMetrics.heightPixels.toFloat()
    }
    fun screenHpixelInt(): Int{
        return Resources.getSystem().displayMetrics.heightPixels
    }

    fun useItem(itemName: String?, flagToChange: String?, imgToAdd: String?, soundToPlay: String?) {
        System.out.println("using item " + itemName + " full effect")
        val it = getItemfromName(itemName)
        // Both null and the string "None" mean no image, sound or flag change for this use.
        if (imgToAdd != null && imgToAdd != "None") {
            roomView1.addImgView(imgToAdd, this)
        }
        if (soundToPlay != null && soundToPlay != "None") {
            playSFX(soundToPlay)
        }
        if (flagToChange != null && flagToChange != "None") {
            setFlag(flagToChange, "1")
        }
        // The item leaves the inventory only when disappearOnUse is set. Other items stay after
        // use.
        if (it != null){ if (it.disappearOnUse) {removeItem(itemName)} }
        unselectAllBoxes()
        updateAllItemBoxes()
    }

    fun useItemWithFlagVal(itemName: String?, flagToChange: String?, flagVal:String, imgToAdd: String?, soundToPlay: String?) {
        System.out.println("using item " + itemName + " full effect")
        val it = getItemfromName(itemName)
        if (imgToAdd != null && imgToAdd != "None") {
            roomView1.addImgView(imgToAdd, this)
        }
        if (soundToPlay != null && soundToPlay != "None") {
            playSFX(soundToPlay)
        }
        if (flagToChange != null && flagToChange != "None") {
            setFlag(flagToChange, flagVal)
        }
        if (it != null){ if (it.disappearOnUse) {removeItem(itemName)} }
        unselectAllBoxes()
        updateAllItemBoxes()
    }

    fun openWithDelaySound(imgName1: String, imgName2: String, thisFlagTo1: String?, soundName: String?){
        interactionEnabled = false
        unselectAllBoxes()
        // The flag is saved at once, before any of the delayed images appear.
        if (thisFlagTo1 != null && thisFlagTo1 != "None") {
            setFlag(thisFlagTo1, "1")
        }
        // Timer tasks run on a background thread, so every view change is posted back with
        // runOnUiThread.
        Timer().schedule(1500L) {
            runOnUiThread { roomView1.addImgView(imgName1, this@MainActivity) }
        }
        // For this image the steps run later: first image at 1.5 s, second image and sound at 5 s,
        // interaction back at 6.5 s.
        if (imgName2=="g0zbig"){ // G0Z PINK GATE
            Timer().schedule(5000L) {
                runOnUiThread {
                    roomView1.addImgView(imgName2, this@MainActivity)
                    if (soundName != null && soundName != "None") playSFX(soundName)
                }
            }
            Timer().schedule(6500L) {
                runOnUiThread { setInteractionEnabled(true); updateScreen() }
            }
        }
        else{
            // Default timing: first image at 1.5 s, second image and sound at 3 s, interaction
            // back at 4.5 s.
            Timer().schedule(3000L) {
                runOnUiThread {
                    roomView1.addImgView(imgName2, this@MainActivity)
                    if (soundName != null && soundName != "None") playSFX(soundName)
                }
            }
            Timer().schedule(4500L) {
                runOnUiThread { setInteractionEnabled(true); updateScreen() }
            }
        }
    }

    fun useItemAndOpenDelay(itemName: String?, imgName1: String, imgName2: String, imgName3:String,
                            thisFlagTo1: String, sound1:String?, sound2: String?){
        interactionEnabled = false
        val it = getItemfromName(itemName)

        if (imgName1 != "None") {
            roomView1.addImgView(imgName1, this)
        }
        if (sound1 != null && sound1 != "None"){
            val soundName1 = sound1
            playSFX(soundName1)
        }
        if (it != null) { if (it.disappearOnUse) {removeItem(itemName)} }
        // The first image and sound play immediately. The delayed sequence then adds the other two
        // images.
        openWithDelaySound(imgName2, imgName3, thisFlagTo1, sound2)
    }

    fun itemOverEffect() {
        playSFX(SFXITEMOVER)
        System.out.println("in item over effect!")
        itemBox1.itemOverFrame(); itemBox2.itemOverFrame(); itemBox3.itemOverFrame(); itemBox4.itemOverFrame()
        itemBox5.itemOverFrame(); itemBox6.itemOverFrame();itemBox7.itemOverFrame()
    }
    fun getItemWithEffect(itemName: String?){
        // A false result means the item cannot be added, so only the item-over sound and frames
        // are shown.
        if (itemOverCheck()==false){
            System.out.println("get item but item over oh no no!")
            itemOverEffect() // plays sound, display an item over effect here.
        }
        else {
            playSFX(SFXGETITEM)
            // getItem must run before openItem, which looks the item up by name to show it.
            getItem(itemName)
            openItem(itemName)
            updateScreen()
        }
    }

    var closeBtnWH = 0 // height weight of 'X' button
    lateinit var blackViewFL: FrameLayout // when view big image, blackview
    private var itemBoxWH=0; private var itemBoxY=0
    private var adH = 50
    fun bringRoom1ToFront(){
        roomView1.translationZ= TRANSZROOM1; roomView2.translationZ= TRANSZROOM2
    }
    fun bringItemBoxesToFront(){
        itemBox1.translationZ=TRANSZITEMBOXOPEN; itemBox2.translationZ=TRANSZITEMBOXOPEN
        itemBox3.translationZ=TRANSZITEMBOXOPEN; itemBox4.translationZ=TRANSZITEMBOXOPEN
        itemBox5.translationZ=TRANSZITEMBOXOPEN; itemBox6.translationZ=TRANSZITEMBOXOPEN
        itemBox7.translationZ=TRANSZITEMBOXOPEN
    }
    fun openItem(itemName: String?){
        // Drops any earlier black view first, so only one big item overlay is in the frame at a
        // time.
        removeBlackView()
        blackViewFL = getBlackVFL(); fl.addView(blackViewFL)
        val bigItemViewTemp = BigItemView(this)
        var bigItemVWidth =0
        // The big item view is a square 80% of the shorter screen side, e.g. a 1080x1920 screen
        // gives 0.8 * 1080 = 864.
        if (screenHpixelInt() < screenWpixelInt()) bigItemVWidth = (0.8f*screenHpixelFloat()).toInt() else bigItemVWidth = (0.8f*screenWpixelFloat()).toInt()
        val bigItemViewLP2 = RelativeLayout.LayoutParams(bigItemVWidth, bigItemVWidth)
        // Centres the square on the room area below the ad strip: 50 + 774/2 - 864/2 = 5 for the
        // example above.
        bigItemViewLP2.topMargin = adH + (roomH/2) - bigItemVWidth/2
        // A margin under 30 would push the view to the top edge, so it falls back to centring on
        // the whole screen: 1920/2 - 432 = 528.
        if (bigItemViewLP2.topMargin<30){
            System.out.println("oh up go back to old bifItemVLP!")
            bigItemViewLP2.topMargin = (screenHpixelInt()/2) - bigItemVWidth/2
        }
        bigItemViewLP2.leftMargin = (screenWpixelInt()/2) - bigItemVWidth/2
        bigItemViewTemp.setUpParam(bigItemVWidth)
        // move the big item view up until it no longer covers the item boxes
        while (bigItemViewLP2.topMargin + bigItemVWidth> itemBoxY){
            System.out.println("itemboxes hidden.. so adjust bigitembox y to "+ bigItemViewLP2.topMargin)
            bigItemViewLP2.topMargin -= (0.5f*itemBoxWH).toInt()
        }
        // The close button's centre sits on the big view's top-left corner. closeBtnWH/2 is
        // integer division, so the float round trip changes nothing.
        val closeBtnXMargin = bigItemViewLP2.leftMargin - (closeBtnWH/2).toFloat().toInt()
        var closeBtnYMargin =  bigItemViewLP2.topMargin - (closeBtnWH/2).toFloat().toInt()
        // Only Y is clamped to 0, so the button stays on screen when the view is near the top. X
        // is not clamped.
        if (closeBtnYMargin < 0) closeBtnYMargin = 0
        val closeTempBtn = getBlackVCloseBtn(closeBtnXMargin, closeBtnYMargin)
        blackViewFL.addView(bigItemViewTemp, bigItemViewLP2)
        blackViewFL.addView(closeTempBtn)
        val it = getItemfromName(itemName)
        bigItemViewTemp.setItemInThisView(it)
        System.out.println("for this BIG item view "+ bigItemViewTemp.itemInThisView?.name + " i want imagename "+ it?.imageName)
        bigItemViewListener(bigItemViewTemp)
        blockBlackViewPenetration()
        // Sets the item again and redraws after 10 ms, on the UI thread, once the view has been
        // laid out with its new size.
        Timer().schedule(10L) {
            runOnUiThread {
                bigItemViewTemp.setItemInThisView(it)
                bigItemViewTemp.invalidate()
            }
        }
        // Raised last so the item boxes draw above the black overlay just added.
        bringItemBoxesToFront()
    }

}
