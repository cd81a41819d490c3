/*
 * Runs a room-by-room escape game inside one activity. onCreate sizes and places two room views,
 * seven inventory boxes, a menu button, three arrow buttons and two ad banners, then loads the
 * sound samples and the ads. The saved game lives in one SharedPreferences file: the current and
 * previous direction and location, seven item slots, and named flags. layoutRoom reads the
 * roominfo XML for the saved direction plus location and draws base images, flag-gated extra
 * images and tappable event views. Arrow taps save a new position, build it in roomView2, animate
 * between the two views and finish in updateScreen. Items come from the items XML, overlays held
 * in blackViewFL show big items, the menu, hints and the ending, and timed steps run on taskTimer.
 */
package com.mivovex.escapeleap

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import jp.co.imobile.sdkads.android.ImobileSdkAd
import kotlin.concurrent.schedule
import org.xmlpull.v1.XmlPullParser

/**
 * Keeps the views, sound IDs, puzzle entry lists and loaded ads in fields. The saved game itself
 * (position, the seven item slots and every flag) is kept only in the SPFILENAME preferences and
 * is read back on every query, so each method sees what the last write stored.
 */
class MainActivity : AppCompatActivity(){

    // Declare views
    lateinit var fl:FrameLayout //main frame layout of activity
    /**
     * Tags 1, 2 and 3 are set in onCreate and tell arrowBtnPressedListener which button was
     * released. updateScreen shows the left and right buttons only at location "0", and the center
     * button everywhere else.
     */
    lateinit var moveBtnLeft:Button
    lateinit var moveBtnCenter:Button
    lateinit var moveBtnRight:Button
    /**
     * Takes the eighth position of the inventory row, right of the seven item boxes, and opens the
     * menu overlay on release.
     */
    lateinit var menuBtn: Button


    // the two roomViews, used to handle view transitions and have two rooms display at the same time
    lateinit var roomView1: RoomView
    /**
     * roomView1 shows the current room and is the only view that receives event views. roomView2
     * gets only pictures, and slide and fade transitions draw the destination into it before
     * updateScreen redraws roomView1.
     */
    lateinit var roomView2: RoomView

    /**
     * Three slots, all starting at 0.
     */
    var triangleList = mutableListOf<Int>(0,0,0)

    //SOUND
    lateinit var soundPool: SoundPool
    /**
     * SoundPool sample IDs returned by load in onCreate. Each one is 0 until then, and playSFX
     * maps the SFX name constants onto them.
     */
    var soundOpen1 = 0
    var soundOpen2 = 0
    var soundOpen3 = 0
    var soundTeaCup = 0
    var soundUseItem = 0
    var soundPaper = 0
    var soundSwitch = 0
    var soundCut = 0
    var soundClose2 = 0
    var soundStoneDrag = 0
    var soundCancel = 0
    var soundItemOver = 0
    var soundGetItem = 0
    var soundDoorLocked =0
    var soundCrash3 = 0
    var soundWater2 = 0
    var soundNumPad1 = 0
    var soundCongratulations = 0
    var soundDrawerWood = 0
    var soundOpenMecha = 0
    var soundPlay = 0

    /**
     * Set by watchTV1; cleared by the center arrow, by the end of a movie and by initializeGame.
     */
    var TVBtnAlreadyPressed = false

    /**
     * The box the player last selected by tapping. bigItemViewListener compares its item with the
     * big item's combineWith and combineWith2 to choose between combining and touching.
     */
    var selectedItemBox:ItemBox? = null

    // Last door opened
    var finalDoorOpened = false

    /**
     * One timer thread for the game's delayed tasks, so repeated taps reuse it instead of each
     * leaving a thread behind.
     */
    val taskTimer = Timer()

    // Lists of entered puzzle values, shown on the puzzle event views, indexed by eventID - 1
    var timePadList = mutableListOf("A","A","A","A")

    var hexaPadList = mutableListOf<Int>(0,0,0,0,0,0)

    var arrowPadList = mutableListOf<Int>(0,0,0,0,0,0,0,0,0)

    /**
     * layoutRoom reads these lists with eventID - 1, so each list must have at least as many
     * entries as the highest eventID its pad uses in the roominfo XML.
     */
    var fiveDigitList = mutableListOf<Int>(0,0,0,0,0)

    var colorBtnList = mutableListOf<Int>(0,0,0)

    /**
     * The gate that the menu, arrow and event listeners check first. It is cleared during delayed
     * open sequences, the TV steps, movies and the ending, and set back to true at the end of
     * every updateScreen.
     */
    var interactionEnabled = true

    // Loaded ads
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Each ad reference is dropped as soon as the ad shows full-screen content, so a non-null
     * value is an ad that has loaded and has not been shown.
     */
    private var mRewardedAd: RewardedAd? = null


    // Pixel density and ad size
    var adW = 320
    /**
     * adW and adH start at the 320 by 50 banner size and are rescaled to the screen in onCreate.
     * adH also sets the height of the top and bottom banner strips and the top edge of the room.
     */
    var adH = 50
    /**
     * Display density from the system resources. It turns dp sizes, such as the 60 dp close button
     * and the 300 by 250 rectangle ad, into pixels.
     */
    var pixelDensity = 1f 


    val menuBtnDefaultAlpha = 0.8f

    /**
     * Set in onCreate to 60 dp in pixels, for example 180 at density 3. getBlackVCloseBtn and
     * getBlackVCloseBtnTopLeft use it for both the width and the height.
     */
    var closeBtnWH = 100 // height weight of 'X' button
    /**
     * itemBoxWH is the side of each inventory square and itemBoxY is the shared top edge of the
     * row; both are set in onCreate. openItem moves the big item view up until it ends above
     * itemBoxY.
     */
    var itemBoxWH = 50
    var itemBoxY = 0
    /**
     * Base room size of 750 by 774; roomViewX and roomViewY start at 0 until the room views are
     * placed. The sizes are divided by the 640 and 660 bases when event views are placed, so
     * changing them rescales every event; roomH also centres the big item view over the room area.
     */
    var roomW = 750
    var roomH = 774
    var roomViewX = 0
    var roomViewY = 0

    /**
     * Replaced by a new FrameLayout each time an overlay opens. removeBlackView, closeItem and
     * cleanUp find it among fl's children by identity, so only the overlay it currently points to
     * can be removed through them.
     */
    lateinit var blackViewFL: FrameLayout // when view big image, blackview

    // Get ItemBoxes variable
    lateinit var itemBox1:ItemBox
    /**
     * The seven boxes mirror the DEFITEM1 to DEFITEM7 preferences. updateScreen copies the stored
     * names into itemInside, and every per-box helper below lists all seven boxes by hand.
     */
    lateinit var itemBox2:ItemBox
    lateinit var itemBox3:ItemBox
    lateinit var itemBox4:ItemBox
    lateinit var itemBox5:ItemBox
    lateinit var itemBox6:ItemBox
    lateinit var itemBox7:ItemBox





    /**
     * menuHintListener walks this array from the start and shows the first entry that pickHintAt
     * accepts. A flag here can be an item name, because getItem stores "1" under the name of every
     * item taken.
     */
    val hintsArray= arrayOf(
        Hint("hint1wood8", null,null, FLAGPHOTO8SET),
        Hint("hint2wood8num",null,null, FLAGFIVEDIGITSSOLVED),
        Hint("hint3colornum",null,null, FLAGCOLORBTNSOLVED),
        Hint("hint4time",null,null, FLAGCLOCKOPENED),
        Hint("hint5cubeb1",null,null, "CubeB1"),
        Hint("hint6arrow",null,null, FLAGARROWBOXOPENED),
        Hint("hint7hexapad",null,null, FLAGBLUEPOTOPENED),
        Hint("hint8handles",null,null, FLAGHANDLEATTACHED),
        Hint("hint9cubes",null,null, FLAGCUBESALLINPOSITION),
        Hint("hint10propeller",null,null, FLAGPROPELLERSET),
        Hint("hint11seedpack",null,null,"SeedPack1"),
        Hint("hint12triangle",null,null, FLAGTRIANGLESOLVED),
        Hint("hint13scissors",null,null,"SeedPack2"),
        Hint("hint14seed",null,null,"Flower"),
        Hint("hint15last",null,null,null)
    )

    // AdMob ad unit IDs
     val admobBannerBottomID = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_BOTTOM_ID"
     val admobRectID = " ca-app-pub-XXXXXXXXXXXXXXXX/RECT_ID"
     val admobRewardID = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_ID"
     val admobInterstitialID = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_ID"

     // i-mobile IDs
     val IMOBILE_BANNER_PID ="IMOBILE_PID"
     /**
      * Spot IDs passed to registerSpotInline, start and showAd in adSetUp.
      */
     val IMOBILE_BANNER_MID = "IMOBILE_MID"
     val IMOBILE_BANNER_SID = "IMOBILE_SID"

    //override funs where the app start to run
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //declear frame layout for the root view
        fl = FrameLayout(this)
        // Every later view is added to fl with FrameLayout.LayoutParams margins, so the positions
        // computed below are pixel offsets from the top-left corner of this root layout.
        setContentView(fl) //the root view which contains all the view objects
        fl.setBackgroundColor(Color.BLACK)

        //preparation of the black view ==========================================
        blackViewFL = FrameLayout(this)

        //compute proper view sizes ====================================================================
        pixelDensity = Resources.getSystem().displayMetrics.density
        val scaledDPI = Resources.getSystem().displayMetrics.scaledDensity
        println("the pixel density is $pixelDensity and scale density is $scaledDPI")

        // The banner keeps the 320 by 50 proportion at full screen width. On a 1080 pixel wide
        // screen, 1080 / 320 * 50 = 168.75, which truncates to 168, and adding 1 gives 169.
        adH = (screenWpixelFloat() / 320.0f * 50.0f).toInt() + 1
        adW = screenWpixelInt()
        closeBtnWH = (60 * pixelDensity).toInt()

        //create arrow move btns ==================================================================
        val moveBtnWidth = screenWpixelInt() / 4
        // The arrow buttons are a quarter of the screen wide and half that high, for example 270
        // by 135 on a 1080 pixel wide screen.
        val moveBtnHeight = moveBtnWidth / 2

        moveBtnLeft = Button(this)
        moveBtnCenter = Button(this)
        moveBtnRight = Button(this)
        moveBtnLeft.setBackgroundResource(R.drawable.btnarrowleft)
        moveBtnCenter.setBackgroundResource(R.drawable.btnarrowdown2)
        moveBtnRight.setBackgroundResource(R.drawable.btnarrowright)
        moveBtnLeft.tag = 1 //to distinguish which btn is pressed
        moveBtnCenter.tag = 2
        moveBtnRight.tag = 3
        arrowBtnPressedListener(moveBtnLeft)
        arrowBtnPressedListener(moveBtnCenter)
        arrowBtnPressedListener(moveBtnRight)

        //construct room views
        roomView1 = RoomView(this)
        roomView2 = RoomView(this)

        //calculate the min and max y space that itemBoxes can be in
        roomW = screenWpixelInt()
        // The room fills the screen width and keeps the 750 by 774 base proportion: 1080 * 774 /
        // 750 = 1114.56, so roomH is 1114.
        roomH = screenWpixelFloat().times(774.0f).div(750.0f).toInt()
        // The inventory row has to fit between the bottom of the room (top banner plus room) and
        // the top of the arrow buttons, which sit directly above the bottom banner.
        var itemMinY = adH + roomH
        var itemMaxY = screenHpixelInt() - adH - moveBtnHeight
        val spaceY = (5 * pixelDensity).toInt()
        var spaceX = (5 * pixelDensity).toInt()
        // The gap must hold a 60 dp box plus 5 dp above and below it. At density 3 that is 15 * 2
        // + 180 = 210 pixels.
        val differenceSpace = spaceY * 2 + (60 * pixelDensity).toInt()
        // On a 1080 by 1920 screen the gap is (1920 - 169 - 135) - (169 + 1114) = 333. That is at
        // least 210, so the loop below does not run.
        var itemSpaceY = itemMaxY - itemMinY
        //let the room view get adjusted so enough space is given for the itembox
        while (itemSpaceY < differenceSpace) {
            // Each pass narrows the banner and the room by 10 pixels and recomputes both heights
            // from their fixed proportions, until the gap is big enough. spaceX becomes the side
            // margin left beside the narrower room.
            adW -= 10
            adH = (adW / 320.0f * 50.0f).toInt()

            roomW -= 10
            roomH = (roomW / 750.0f * 774.0f).toInt()

            itemMinY = adH + roomH
            itemMaxY = screenHpixelInt() - adH - moveBtnHeight
            println("new room WH are $roomW x $roomH new adWH are $adW x $adH itemBox min MAX Y are $itemMinY to $itemMaxY")
            spaceX = (screenWpixelInt() / 2 - roomW / 2)
            itemSpaceY = itemMaxY - itemMinY
        }

        // Centres the room horizontally, which gives 0 when the room is full width. The room
        // starts right below the top banner, which is adH high.
        roomViewX = screenWpixelInt() / 2 - roomW / 2
        roomViewY = adH
        val roomParamS = FrameLayout.LayoutParams(roomW, roomH)
        roomParamS.topMargin = roomViewY
        roomParamS.leftMargin = roomViewX
        // roomView1 is added after roomView2, so it is drawn on top while their translationZ
        // values are equal. bringRoom1ToFront also sets their Z values directly.
        fl.addView(roomView2, roomParamS)
        fl.addView(roomView1, roomParamS)

        //calculate item box size
        val boxWidth = itemSpaceY - spaceY * 2
        // boxWidth is the height available for a box, and boxHeight is the width of one of eight
        // equal slots in the row; the smaller one is used so a square fits both ways. Example: 333
        // - 30 = 303 against (1080 - 30 - 105) / 8 = 118, so 118 is used.
        val boxHeight = (screenWpixelInt() - spaceX * 2 - spaceY * 7) / 8

        //prepare for the inventory boxes
        if (boxWidth < boxHeight)
            itemBoxWH = boxWidth
        else
            itemBoxWH = boxHeight

        //make the inventory boxes slightly smaller
        itemBoxWH = (itemBoxWH * 0.9f).toInt()
        // The box shrinks by 10 percent (118 becomes 106). The leftover width is then split into
        // gaps of 80 percent of a ninth: (1080 - 848) / 9 * 0.8 = 20.6, so spaceX is 20.
        spaceX = ((screenWpixelInt() - itemBoxWH * 8) / 9.0f * 0.8f).toInt()

        // Centres eight boxes and seven gaps, so the first box starts at (1080 - 848 - 140) / 2 =
        // 46. Each following box is one box width plus one gap further right, and the menu button
        // takes the eighth position.
        val item1X = (screenWpixelInt() - itemBoxWH * 8 - (spaceX * 7)) / 2
        val item2X = item1X + itemBoxWH + spaceX
        val item3X = item1X + itemBoxWH * 2 + spaceX * 2
        val item4X = item1X + itemBoxWH * 3 + spaceX * 3
        val item5X = item1X + itemBoxWH * 4 + spaceX * 4
        val item6X = item1X + itemBoxWH * 5 + spaceX * 5
        val item7X = item1X + itemBoxWH * 6 + spaceX * 6
        val itemMenuX = item1X + itemBoxWH * 7 + (spaceX * 7)
        // Centres the row vertically in the gap between the room and the arrow buttons. In the
        // 1080 by 1920 example: 1283 + 333 / 2 - 106 / 2 = 1283 + 166 - 53 = 1396.
        itemBoxY = roomViewY + roomH + ((screenHpixelInt() - adH - moveBtnHeight - (roomViewY + roomH))) / 2 - itemBoxWH / 2

        //construct the layoutParameters for the buttons and set the position and WH
        val itemBox1Params = FrameLayout.LayoutParams(itemBoxWH, itemBoxWH)
        val itemBox2Params = FrameLayout.LayoutParams(itemBoxWH, itemBoxWH)
        val itemBox3Params = FrameLayout.LayoutParams(itemBoxWH, itemBoxWH)
        val itemBox4Params = FrameLayout.LayoutParams(itemBoxWH, itemBoxWH)
        val itemBox5Params = FrameLayout.LayoutParams(itemBoxWH, itemBoxWH)
        val itemBox6Params = FrameLayout.LayoutParams(itemBoxWH, itemBoxWH)
        val itemBox7Params = FrameLayout.LayoutParams(itemBoxWH, itemBoxWH)
        val smallMenuBtnParams = FrameLayout.LayoutParams(itemBoxWH, itemBoxWH)

        itemBox1Params.leftMargin = item1X
        itemBox2Params.leftMargin = item2X
        itemBox3Params.leftMargin = item3X
        itemBox4Params.leftMargin = item4X
        itemBox5Params.leftMargin = item5X
        itemBox6Params.leftMargin = item6X
        itemBox7Params.leftMargin = item7X
        smallMenuBtnParams.leftMargin = itemMenuX

        itemBox1Params.topMargin = itemBoxY
        itemBox2Params.topMargin = itemBoxY
        itemBox3Params.topMargin = itemBoxY
        itemBox4Params.topMargin = itemBoxY
        itemBox5Params.topMargin = itemBoxY
        itemBox6Params.topMargin = itemBoxY
        itemBox7Params.topMargin = itemBoxY
        smallMenuBtnParams.topMargin = itemBoxY

        //create item boxes
        itemBox1 = ItemBox(this)
        itemBox2 = ItemBox(this)
        itemBox3 = ItemBox(this)
        itemBox4 = ItemBox(this)
        itemBox5 = ItemBox(this)
        itemBox6 = ItemBox(this)
        itemBox7 = ItemBox(this)
        menuBtn = Button(this)

        menuBtn.setBackgroundResource(R.drawable.btnmenu5)
        // The resting alpha leaves the menu button slightly see-through; it is laid out and its
        // listener receives taps.
        menuBtn.alpha = menuBtnDefaultAlpha

        //set up the item boxes with their size
        itemBox1.setUpParam(itemBoxWH)
        itemBox2.setUpParam(itemBoxWH)
        itemBox3.setUpParam(itemBoxWH)
        itemBox4.setUpParam(itemBoxWH)
        itemBox5.setUpParam(itemBoxWH)
        itemBox6.setUpParam(itemBoxWH)
        itemBox7.setUpParam(itemBoxWH)



        //setListeners for ItemBoxes
        smallItemBoxLister(itemBox1)
        smallItemBoxLister(itemBox2)
        smallItemBoxLister(itemBox3)
        smallItemBoxLister(itemBox4)
        smallItemBoxLister(itemBox5)
        smallItemBoxLister(itemBox6)
        smallItemBoxLister(itemBox7)
        // The menu button gets its own touch handler, which ignores touches while
        // interactionEnabled is false.
        menuBtnListener(menuBtn)

        //add the item boxes on to the frame layout views
        fl.addView(itemBox1, itemBox1Params)
        fl.addView(itemBox2, itemBox2Params)
        fl.addView(itemBox3, itemBox3Params)
        fl.addView(itemBox4, itemBox4Params)
        fl.addView(itemBox5, itemBox5Params)
        fl.addView(itemBox6, itemBox6Params)
        fl.addView(itemBox7, itemBox7Params)
        fl.addView(menuBtn, smallMenuBtnParams)


        // The arrow row sits directly above the bottom banner. The center button starts at half
        // the screen minus half a button width (moveBtnHeight is half of moveBtnWidth), so 270
        // pixel buttons start at 135, 405 and 675.
        val arrowMoveBtnTopMargin = screenHpixelInt() - adH - moveBtnHeight
        val arrowMoveBtnLeftMiddleMargin = screenWpixelInt() / 2 - moveBtnHeight
        val moveBtnL = FrameLayout.LayoutParams(moveBtnWidth, moveBtnHeight)
        val moveBtnC = FrameLayout.LayoutParams(moveBtnWidth, moveBtnHeight)
        val moveBtnR = FrameLayout.LayoutParams(moveBtnWidth, moveBtnHeight)

        moveBtnL.leftMargin = (arrowMoveBtnLeftMiddleMargin - moveBtnWidth)
        moveBtnC.leftMargin = (arrowMoveBtnLeftMiddleMargin)
        moveBtnR.leftMargin = (arrowMoveBtnLeftMiddleMargin + moveBtnWidth)
        moveBtnL.topMargin = (arrowMoveBtnTopMargin)
        moveBtnC.topMargin = (arrowMoveBtnTopMargin)
        moveBtnR.topMargin = (arrowMoveBtnTopMargin)

        fl.addView(moveBtnLeft, moveBtnL)
        fl.addView(moveBtnCenter, moveBtnC)
        fl.addView(moveBtnRight, moveBtnR)


        //reset the position and check if this is the first opening of the app
        val firstTimePreferences = getSharedPreferences(SPFILENAME, Context.MODE_PRIVATE)
        // Every launch starts at direction "a", location "0", while the items and flags in the
        // same file are kept. SharedPreferences apply updates the in-memory values at once, so
        // later reads in this method see the new values.
        firstTimePreferences.edit().putString(DEFDIREC, "a").apply()
        firstTimePreferences.edit().putString(DEFLOCATION, "0").apply()
        firstTimePreferences.edit().putString(DEFPREVDIREC, "a").apply()
        firstTimePreferences.edit().putString(DEFPREVLOCATION, "0").apply()

        // NOFLAGSTR is what getFlagStr returns for a missing key. initializeGame writes "No" under
        // DEFFIRSTTIME, so the reset runs only while that key has never been saved or after the
        // file was cleared.
        if (getFlagStr(DEFFIRSTTIME) == NOFLAGSTR) {
            println("first open ever... so initialize game")
            initializeGame()
        }

        //prepare for ad
        MobileAds.initialize(this@MainActivity, AdsInitializationListener)

        // load returns an ID at once and decodes the sample in the background; play on a sample
        // that has not finished loading plays nothing. At most five effects can sound at the same
        // time.
        val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        soundPool = SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build()
        soundPlay = soundPool.load(this@MainActivity, R.raw.on06, 1)
        soundCancel = soundPool.load(this@MainActivity, R.raw.bubble02, 1)
        soundGetItem = soundPool.load(this@MainActivity, R.raw.sppotionbcursor32, 1)
        soundUseItem = soundPool.load(this@MainActivity, R.raw.equipkachi34, 1)
        soundItemOver = soundPool.load(this@MainActivity, R.raw.beep15, 1)
        soundCongratulations = soundPool.load(this@MainActivity, R.raw.clap6secmid, 1)
        soundDrawerWood = soundPool.load(this@MainActivity, R.raw.drawerdrag01, 1)
        soundStoneDrag = soundPool.load(this@MainActivity, R.raw.drag00, 1)
        soundOpen1 = soundPool.load(this@MainActivity, R.raw.openkachi42, 1)
        soundOpen2 = soundPool.load(this@MainActivity, R.raw.open52, 1)
        soundOpen3 = soundPool.load(this@MainActivity, R.raw.open55, 1)
        soundSwitch = soundPool.load(this@MainActivity, R.raw.on01, 1)
        soundDoorLocked = soundPool.load(this@MainActivity, R.raw.doorlocked06, 1)
        soundNumPad1 = soundPool.load(this@MainActivity, R.raw.numpadpush55, 1)
        soundOpenMecha = soundPool.load(this@MainActivity, R.raw.openmecha32, 1)
        soundWater2 = soundPool.load(this@MainActivity, R.raw.water07, 1)
        soundClose2 = soundPool.load(this@MainActivity, R.raw.close03, 1)
        soundPaper = soundPool.load(this@MainActivity, R.raw.paper00, 1)
        soundCut = soundPool.load(this@MainActivity, R.raw.cut00, 1)
        soundTeaCup = soundPool.load(this@MainActivity, R.raw.teacupkachi12, 1)
        soundCrash3 = soundPool.load(this@MainActivity, R.raw.crash20_b, 1)

        // Ads are set up after the room and the inventory views, so the banner views come later in
        // fl's child order.
        adSetUp()

        println("no delay roomview!")
        // Timer runs DelayRoomViewTask on its own background thread 500 ms after onCreate, not on
        // the UI thread.
        Timer().schedule(DelayRoomViewTask(this), 500)
    }

    /**
     * These lifecycle overrides only log. No game state is saved or restored here, because every
     * change is written to SharedPreferences when it happens.
     */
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


    /**
     * Places the bottom AdMob banner and the top i-mobile banner, both full screen width and adH
     * high, in the strips onCreate left above and below the game area. It then starts loading the
     * rewarded ad and the interstitial.
     */
    fun adSetUp() {
        println("ad setup!")
        // AdMob banner along the bottom edge
        val adView = AdView(this)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = admobBannerBottomID

        val admobBanBotParams = FrameLayout.LayoutParams(screenWpixelInt(), adH)
        // The banner's top edge is one banner height above the bottom of the screen.
        admobBanBotParams.topMargin = screenHpixelInt() - adH
        admobBanBotParams.gravity = Gravity.CENTER_HORIZONTAL
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        fl.addView(adView, admobBanBotParams)


        // i-mobile banner along the top edge
        val iAdParams = FrameLayout.LayoutParams(screenWpixelInt(), adH)
        iAdParams.topMargin = 0
        iAdParams.leftMargin = 0

        // The spot is registered and started before showAd puts it into iAdLayout. iAdLayout is
        // added to fl first, so it already has a parent when the ad is shown.
        ImobileSdkAd.registerSpotInline(this, IMOBILE_BANNER_PID, IMOBILE_BANNER_MID, IMOBILE_BANNER_SID)
        ImobileSdkAd.start(IMOBILE_BANNER_SID)

        val iAdLayout = FrameLayout(this)
        iAdLayout.layoutParams = iAdParams

        fl.addView(iAdLayout)

        ImobileSdkAd.showAd(this, IMOBILE_BANNER_SID, iAdLayout, true)

        loadRewardedAd()
        loadAdmobInterstitial()
    }

    /**
     * Loads one interstitial into mInterstitialAd. If loading fails, the field is set to null and
     * this method does not try again.
     */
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
                        // Dropping the reference once the ad is shown keeps showAdmobInterstitalAd
                        // from showing the same ad a second time.
                        mInterstitialAd = null
                    }
                }
            }

        })
    }

    /**
     * Shows the loaded interstitial if there is one; openMenu calls this from the second menu
     * opening onwards.
     */
    fun showAdmobInterstitalAd() {
        if (mInterstitialAd!=null){
            mInterstitialAd?.show( this@MainActivity ) } else {
            println("sorry, the interstitial ad was not ready yet!")
        }
        // The interstitial is reloaded 3000 ms after each call, whether or not one was shown. The
        // reload is posted to the UI thread.
        taskTimer.schedule( ShowAdmobInterstitialTask(this) ,3000)
    }

    /**
     * A timer task that calls loadAdmobInterstitial when it fires; run executes on the Timer's
     * thread.
     */
    private  class InterstitialDelayTask(private val mainActivity: MainActivity): TimerTask() {

        override fun run() {
            mainActivity.loadAdmobInterstitial()
        }
    }

    /**
     * Loads one rewarded ad into mRewardedAd. If loading fails, the field stays null and this
     * method does not retry.
     */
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
                        // The reference is dropped once the ad is shown. RewardedAdListener loads
                        // the next one 3 s after the reward; until then showRewardedAd only prints.
                        mRewardedAd = null
                    }
                }
            }
        })
    }

    /**
     * Turns a reward into an inventory item. The reward type is looked up as an item name in the
     * items XML, the item goes into the first free slot, and the boxes are redrawn. A reward type
     * of "None" gives a null item, so getItem then receives null.
     */
    private class RewardEarnedListener(private val mainActivity: MainActivity) : OnUserEarnedRewardListener {
        override fun onUserEarnedReward(rewardItem: RewardItem ) {
            println("reward aqcuired, giving item: " + rewardItem.type +" x" + rewardItem.amount )
            mainActivity.getItem(
                mainActivity.getItemfromName(rewardItem.type)?.name
            )
            mainActivity.updateAllItemBoxes()
        }
    }

    /**
     * Called after the hint overlay is built, so the ad appears over the hint. When no ad is
     * loaded, only a log line is printed and the hint stays on screen.
     */
    private fun showRewardedAd() {
        if (mRewardedAd!=null){
            mRewardedAd?.show(this@MainActivity, RewardedAdListener(this)) } else {
            println("Admob reward The rewarded ad wasn't ready yet!")
        }
    }



    /**
     * Resets the whole save. The preferences file is cleared, then the position, seven empty slots
     * and the first-time marker are written back. The in-memory puzzle lists and the TV and
     * final-door switches return to their starting values.
     */
    fun initializeGame() {
        println("initializing game...")

        // The clear is applied before the puts below, so the values written next survive it, while
        // every flag and item-name key from the previous game is gone.
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().clear().apply()


        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFDIREC, "a").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFPREVDIREC,"a").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFLOCATION, "0").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFPREVLOCATION, "0").apply()

        // An empty slot holds the string "None". getItem looks for it, getItemfromName turns it
        // into null, and smallItemBoxLister will not select such a box.
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM1,"None").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM2,"None").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM3,"None").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM4,"None").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM5,"None").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM6,"None").apply()
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFITEM7,"None").apply()

        // Any stored value other than NOFLAGSTR stops onCreate from calling this method on later
        // launches.
        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().putString(DEFFIRSTTIME, "No").apply()

        getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE).edit().apply()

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



    /**
     * Redraws the saved position: arrow visibility, roomView1 contents from the roominfo XML, and
     * all seven boxes from the saved slots; it re-enables input at the end. Transitions, item
     * pickups and combining call it after they change the saved state.
     */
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

        // menuBtnDefaultAlpha is 0.8, so the menu button stays slightly see-through.
        menuBtn.alpha = menuBtnDefaultAlpha

        layoutRoom(1)

        val savedPrefs = getSharedPreferences(SPFILENAME,Context.MODE_PRIVATE)

        // The slot names are read fresh on each call, so the boxes show what getItem, removeItem
        // and switchItem last saved. The !! below relies on the "None" default being returned when
        // a slot key is missing.
        val item1Name = savedPrefs.getString(DEFITEM1, "None")
        val item2Name = savedPrefs.getString(DEFITEM2, "None")
        val item3Name = savedPrefs.getString(DEFITEM3, "None")
        val item4Name = savedPrefs.getString(DEFITEM4, "None")
        val item5Name = savedPrefs.getString(DEFITEM5, "None")
        val item6Name = savedPrefs.getString(DEFITEM6, "None")
        val item7Name = savedPrefs.getString(DEFITEM7, "None")

        itemBox1.itemInside = getItemfromName(item1Name!!)
        itemBox2.itemInside = getItemfromName(item2Name!!)
        itemBox3.itemInside = getItemfromName(item3Name!!)
        itemBox4.itemInside = getItemfromName(item4Name!!)
        itemBox5.itemInside = getItemfromName(item5Name!!)
        itemBox6.itemInside = getItemfromName(item6Name!!)
        itemBox7.itemInside = getItemfromName(item7Name!!)

        // The boxes are made visible again because congratulations sets them to alpha 0.
        itemBox1.alpha = 1F;        itemBox2.alpha = 1F
        itemBox3.alpha = 1F;        itemBox4.alpha = 1F
        itemBox5.alpha = 1F;        itemBox6.alpha = 1F
        itemBox7.alpha = 1F;

        updateAllItemBoxes()

        interactionEnabled = true

    }

    /** Room Layout related **/
    fun layoutRoom(room1or2:Int){
        /** make sure any previous room images / events are cleared BEFORE CALLING THIS **/
        val roomIDToLoad = getCurrentDirectionLocation()
        // Parses the roominfo XML from the start on every call and only handles start tags named
        // after the saved direction plus location, for example a0. The type attribute picks what
        // happens: BaseImage and ExtraImage add pictures to the chosen room view, and Event adds a
        // tappable EventView to roomView1 only.
        val resources: Resources = applicationContext.resources

        val roominfoRes = resources.getXml(R.xml.roominfo)

        // The parser starts before the first tag, and next() at the bottom of the loop moves one
        // event per pass until END_DOCUMENT. Every element of the file is therefore examined, even
        // after a match.
        while (roominfoRes.eventType != XmlResourceParser.END_DOCUMENT){

            if (roominfoRes.eventType == XmlResourceParser.START_TAG && roominfoRes.name == roomIDToLoad && roominfoRes.getAttributeValue(null,"type") == "BaseImage"){
                /** BASE IMAGE FOUND **/
                //if a baseimage is found in xml for this room
                //get string of base image name
                //add imgView with this image
                if (room1or2 == 1){
                    roomView1.addBaseImgView(roominfoRes.getAttributeValue(null,"baseImageName"),this)

                } else {
                    roomView2.addBaseImgView(roominfoRes.getAttributeValue(null,"baseImageName"),this)
                }
            }

            /** GENERAL EXTRA IMAGES LOADING **/
            else if (roominfoRes.eventType == XmlResourceParser.START_TAG && roominfoRes.name == roomIDToLoad && roominfoRes.getAttributeValue(null,"type") == "ExtraImage"){
                // An extra image whose end flag already holds its endFlagValue is skipped. Without
                // an endFlag attribute, an image is never skipped by this check.
                val endFlagToCheck = roominfoRes.getAttributeValue(null,"endFlag")
                val endFlagValueToCheck = roominfoRes.getAttributeValue(null,"endFlagValue")
                if (endFlagToCheck != null && (getFlagStr(endFlagToCheck) == endFlagValueToCheck)){
                    println("we already have the extra img endflag $endFlagToCheck")
                } else {
                    //else, img has not been collected yet, can display
                    /** EXTRA IMAGE FOUND **/
                    //get string of img name
                    //add imgView with this image
                    val flag1 = roominfoRes.getAttributeValue(null,"flag1") //might be null
                    val flag2 = roominfoRes.getAttributeValue(null,"flag2") //might be null
                    val flag1val = roominfoRes.getAttributeValue(null,"flag1val")
                    val flag2val = roominfoRes.getAttributeValue(null,"flag2val")
                    // getFlagStr returns NOFLAGSTR for a flag that was never set, so a flag1val
                    // equal to NOFLAGSTR would match an unset flag.
                    val flag1str = getFlagStr(flag1) //returns flag #x value or null if doesn't exist
                    val flag2str = getFlagStr(flag2) //returns flag #x2 value or null if doesn't exist

                    //check here if flag1 and/or flag2 exist
                    if (flag1 == null){
                        //if there is no flag1 listed, add img no matter what
                        if (room1or2 == 1){
                            roomView1.addImgView(roominfoRes.getAttributeValue(null,"extraImageName"),this)
                        } else {
                            roomView2.addImgView(roominfoRes.getAttributeValue(null,"extraImageName"),this)
                        }
                    } else if (flag2 != null && flag2str == flag2val) {
                        //if flag2 exists && it's value is correct && flag1 is correct value, then add image
                        if (flag1str == flag1val){
                            if (room1or2 == 1){
                                roomView1.addImgView(roominfoRes.getAttributeValue(null,"extraImageName"),this)
                            } else {
                                roomView2.addImgView(roominfoRes.getAttributeValue(null,"extraImageName"),this)
                            }
                        }
                    } else if (flag2 == null && flag1str == flag1val) {
                        if (room1or2 == 1){
                            roomView1.addImgView(roominfoRes.getAttributeValue(null,"extraImageName"),this)
                        } else {
                            roomView2.addImgView(roominfoRes.getAttributeValue(null,"extraImageName"),this)
                        }
                    }
                }
            }
            /** EVENT VIEW LOADING **/
            else if (room1or2 == 1 && roominfoRes.eventType == XmlResourceParser.START_TAG && roominfoRes.name == roomIDToLoad && roominfoRes.getAttributeValue(null,"type") == "Event"){
                //Event found
                //now add EventView to parent roomView
                /** FLAG1/FLAG2 CHECKING TO SEE IF WE CAN APPLY / SEE THIS EVENT YET **/
                val flag1 = roominfoRes.getAttributeValue(null,"flag1") //might be null
                // Events use the same flag1 and flag2 rules as extra images, written as a single
                // condition below, and the end flag is checked after that.
                val flag2 = roominfoRes.getAttributeValue(null,"flag2") //might be null
                val flag1val = roominfoRes.getAttributeValue(null,"flag1val")
                val flag2val = roominfoRes.getAttributeValue(null,"flag2val")
                val flag1str = getFlagStr(flag1) //returns flag #x or null if doesn't exist
                val flag2str = getFlagStr(flag2) //returns flag #x2 or null if doesn't exist
                // maybe add time-out thread ?
                //condition: EITHER flag1 is null(no requirement) OR flag1 isn't null but still sub-value
                // EITHER flag2 is null(no requirement) OR flag2 isn't null cause flag1 is null but still sub-value

                /** if no flag requirements to see this event (or) flag1 but no flag2 && still matches 1 val (or) flag1 && flag2 && matches both values **/
                if ((flag1 == null) || (flag1 != null && flag2 == null && flag1str==flag1val) || (flag1str==flag1val && (flag2 != null && flag2str == flag2val))){
                    /** if the endFlagName is NOT null && it appears in currentFlagList **/
                    val endFlagName = roominfoRes.getAttributeValue(null,"endFlag")
                    // An event whose end flag already holds endFlagValue counts as done and is not
                    // added, so finished puzzles and taken items stop reacting to taps.
                    val endFlagValName = roominfoRes.getAttributeValue(null,"endFlagValue")
                    if (endFlagName != null && getFlagStr(endFlagName) == endFlagValName ){
                        println("we already have the endflag $endFlagName")

                    } else {
                        //flag1/flag2 tests passed, and the endFlag is not up to its endFlagVal = NOT ALREADY COMPLETED
                        /** calculate pixel locations and widths/heights **/
                        val widthScaleFactor = roomW.toFloat()/640
                        // XML coordinates are scaled by roomW / 640 and roomH / 660, and x and y
                        // also use the fixed factors shown. With roomW 1080 and roomH 1114: x =
                        // 100 gives 100 * 1.654 * 1.6875 = 279, y = 100 gives 100 * 1.706 * 1.688
                        // = 287, and w = 100 gives 337 pixels.
                        val heightScaleFactor = roomH.toFloat()/660
                        val myXLoc = (roominfoRes.getAttributeIntValue(null,"x",0) * (.827f * 2) * widthScaleFactor).toInt()
                        val myYLoc = (roominfoRes.getAttributeIntValue(null,"y",0) * (.853f * 2) * heightScaleFactor).toInt()
                        val myWidth = (roominfoRes.getAttributeIntValue(null,"w",0) * 2 * widthScaleFactor).toInt()
                        val myHeight = (roominfoRes.getAttributeIntValue(null,"h",0) * 2 * heightScaleFactor).toInt()

                        /** basic wiring for this EventView. More specifics depending on name/existence of features **/
                        val wEventView = EventView(this)
                        // Every attribute is copied as a string and is null when absent. eventID
                        // is converted to Int, so a non-numeric eventID attribute throws
                        // NumberFormatException here.
                        wEventView.eventName = roominfoRes.getAttributeValue(null,"eventName")
                        wEventView.eventID = roominfoRes.getAttributeValue(null,"eventID")?.toInt()
                        wEventView.itemToGet = roominfoRes.getAttributeValue(null,"itemToGet")
                        wEventView.itemToUse = roominfoRes.getAttributeValue(null,"itemToUse")
                        wEventView.itemToUse2 = roominfoRes.getAttributeValue(null,"itemToUse2")
                        wEventView.sfxToPlay = roominfoRes.getAttributeValue(null,"soundToPlay")
                        wEventView.destinationDirec = roominfoRes.getAttributeValue(null,"dest1")
                        wEventView.destinationLoc = roominfoRes.getAttributeValue(null,"dest2")
                        wEventView.dontFade = roominfoRes.getAttributeValue(null,"dontFade")
                        // The listener is attached before the view is added. It dims the view
                        // while it is pressed and hands each touch on to EventViewTouchListener.
                        eventViewListener(wEventView)
                        // These margins place the event relative to roomView1's top-left corner,
                        // not the screen's.
                        roomView1.addView(wEventView,FrameLayout.LayoutParams(myWidth,myHeight).also {
                            it.topMargin = myYLoc
                            it.leftMargin = myXLoc
                        })
                        /** CHECK FOR SPECIFIC CASES THAT REQUIRE PRELOADED TEXT/IMG. **/
                        if (wEventView.eventName == "TimePad"){
                            // eventID counts from 1, so TimePad event 1 shows timePadList[0]. An
                            // eventID larger than the list size throws IndexOutOfBoundsException,
                            // and a missing eventID throws at the !!.
                            val valToDisplayStr = timePadList[wEventView.eventID!!-1]
                            wEventView.addText(this,valToDisplayStr,26f,Color.WHITE,Typeface.create(Typeface.SERIF, Typeface.NORMAL))

                        } else if (wEventView.eventName == "TriangleNumbers"){
                            val valToDisplayStr = triangleList[wEventView.eventID!!-1].toString()
                            // Triangle digits get their text size from eventID: 22 for 1, 28 for
                            // 2, and 42 for every other ID.
                            if (wEventView.eventID == 1){
                                wEventView.addText(this,valToDisplayStr,22f,Color.WHITE,Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL))
                            } else if (wEventView.eventID == 2) {
                                wEventView.addText(this,valToDisplayStr,28f,Color.WHITE,Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL))

                            } else {
                                wEventView.addText(this,valToDisplayStr,42f,Color.WHITE,Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL))
                            }
                        } else if (wEventView.eventName == "FivePad"){
                            val digitStr = fiveDigitList[wEventView.eventID!!-1].toString()
                            wEventView.addText(this,digitStr,26f,Color.WHITE, Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL))
                        } else if (wEventView.eventName== "ColorPad"){
                            val whichColorBtn = colorBtnList[wEventView.eventID!!-1].toString()
                            wEventView.addText(this,whichColorBtn,26f,Color.WHITE, Typeface.create(Typeface.MONOSPACE,Typeface.NORMAL))

                        }
                    }
                }
            }
            roominfoRes.next()
        } //end of while loop (that checks composition of each element in room)
        // Closes the parser so the XML resource is released after each layout.
        roominfoRes.close()
    }

    /** Misc-Quality-Life Methods **/
    fun updateAllItemBoxes(){
        // Only asks each box to redraw. itemInside is assigned from the saved slots in
        // updateScreen, not here.
        itemBox1.updateMyself()
        itemBox2.updateMyself()
        itemBox3.updateMyself()
        itemBox4.updateMyself()
        itemBox5.updateMyself()
        itemBox6.updateMyself()
        itemBox7.updateMyself()
    }

    /**
     * Clears every selection flag and selectedItemBox. deselectAllItems does the same;
     * smallItemBoxLister clears only the flags before it selects again.
     */
    fun unselectAllBoxes(){
        itemBox1.boxIsSelected = false
        itemBox2.boxIsSelected = false
        itemBox3.boxIsSelected = false
        itemBox4.boxIsSelected = false
        itemBox5.boxIsSelected = false
        itemBox6.boxIsSelected = false
        itemBox7.boxIsSelected = false
        selectedItemBox = null
    }

    /**
     * Removes the overlay held in blackViewFL, if it is a child of fl, after emptying it, and then
     * drops the item selection. congratsStartOverListener calls it before initializeGame.
     */
    fun cleanUp(){
        println("cleaning up at mainAct...")
        //TODO: if audio is playing in fragment, call next() to next appropriate track/view depending on where we're going next=DirectionsFragmentBlackViewFunc
        var lastViewIndexToDelete = fl.childCount
        for (i in 0..lastViewIndexToDelete){
            var viewToDelete = fl.getChildAt(i)
            //if it's the blackView, clean it up and remove it from fl
            if (viewToDelete == blackViewFL){
                cleanupBlackView()
                fl.removeView(viewToDelete)
            }
        }
        deselectAllItems()
    }

    /**
     * Empties the current overlay before closeItem, cleanUp or removeBlackView detaches it from
     * fl.
     */
    fun cleanupBlackView(){
        //delete then re-add blackView?
        var lastViewIndexToDelete = blackViewFL.childCount
        for (i in 0..lastViewIndexToDelete){
            // always remove the first child, since the remaining children shift down
            blackViewFL.removeView(blackViewFL.getChildAt(0))
        }
    }

    /**
     * Has the same effect as unselectAllBoxes; openMenu, cleanUp and the combine path of
     * bigItemViewListener call this one.
     */
    fun deselectAllItems(){
        itemBox1.boxIsSelected = false
        itemBox2.boxIsSelected = false
        itemBox3.boxIsSelected = false
        itemBox4.boxIsSelected = false
        itemBox5.boxIsSelected = false
        itemBox6.boxIsSelected = false
        itemBox7.boxIsSelected = false

        selectedItemBox = null
    }

    /**
     * Handles only the press and the release of the menu button. It dims the button to 0.3 while
     * pressed, then restores the resting alpha, plays a click and opens the menu on release; the
     * touch is always consumed.
     */
    fun menuBtnListener(whichBtn: View){

        whichBtn.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (!interactionEnabled){
                    println("userInteraction disabled... sorry...")
                    return true
                }
                if (event!!.action == MotionEvent.ACTION_DOWN){
                    whichBtn.alpha = .3f
                } else if(event.action == MotionEvent.ACTION_UP){
                    //openMenu after user lifts finger
                    //todo : make sure user keeps finger on pressed btn the full duration before activation?
                    whichBtn.alpha = menuBtnDefaultAlpha
                    playSFX(SFXPLAY)
                    openMenu()
                }
                return true
            }
        })
    }

    /**
     * Builds the menu overlay: four buttons in a two-by-two grid around a 300 by 250 dp rectangle
     * ad, plus a close button in the top-left corner. Any earlier overlay is removed and the item
     * selection cleared first.
     */
    fun openMenu() {
        println("opening menu...")

        // interstitial only from the second time the menu is opened
        if( getFlagStr(OPENMENUFIRSTTIME) == "1") {
            println("open menu for 2nd time so show interstitial!")
            showAdmobInterstitalAd()
        } else {
            println("open menu for first time so no show!")
            setFlag(OPENMENUFIRSTTIME, "1")
        }

        removeBlackView()
        deselectAllItems()
        updateAllItemBoxes()

        val startOverBtn = Button(this)
        val moreAppsBtn = Button(this)
        val hintBtn = Button(this)
        val tutorialBtn = Button(this)

        // Locale.getDefault() must equal Locale.JAPAN, which is Japanese with the Japan region. A
        // Japanese language setting with another region therefore gets the English buttons.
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
        // Buttons are 20 percent of the shorter screen side high, with a 180 to 160 width ratio.
        // On a 1080 by 1920 screen: height 216, width 243, horizontal gap (1080 - 486) / 3 = 198,
        // and vertical gap (1920 - 432 - 750) / 6 = 123.
        val btnHeight = (shortSide * 0.2f).toInt()
        val btnWidth = (btnHeight * 180.0f / 160.0f).toInt()
        val horGap = (screenWpixelInt() - btnWidth * 2) / 3
        val verGap = (screenHpixelInt() - btnHeight * 2 - adHeight) / 6

        // two buttons above the ad, two below
        val hintParams = FrameLayout.LayoutParams(btnWidth, btnHeight)
        val moreAppsParams = FrameLayout.LayoutParams(btnWidth, btnHeight)
        val tutorialParams = FrameLayout.LayoutParams(btnWidth, btnHeight)
        val startOverParams = FrameLayout.LayoutParams(btnWidth, btnHeight)

        // The top row starts two vertical gaps down, at 246. The bottom row starts one button, one
        // gap, the ad height and another gap below it: 246 + 216 + 123 + 750 + 123 = 1458. The two
        // rows sit above and below the centred ad, which spans 585 to 1335.
        val topRowMargin = verGap * 2
        hintParams.topMargin = topRowMargin
        moreAppsParams.topMargin = topRowMargin
        tutorialParams.topMargin = topRowMargin + btnHeight + verGap + adHeight + verGap
        startOverParams.topMargin = tutorialParams.topMargin

        hintParams.leftMargin = horGap
        moreAppsParams.leftMargin = horGap * 2 + btnWidth
        tutorialParams.leftMargin = horGap
        startOverParams.leftMargin = moreAppsParams.leftMargin

        // getBlackVCloseBtnTopLeft already attaches closeBtnListener, so tapping X plays the
        // cancel sound and removes this overlay.
        val xBtn = getBlackVCloseBtnTopLeft()

        menuHintListener( hintBtn)
        menuMoreAppsListener( moreAppsBtn)
        menuTutorialListener( tutorialBtn)
        menuStartOverListener( startOverBtn)

        // blackViewFL now points to the new overlay. removeBlackView above ran before this
        // assignment, while the field still pointed to the old overlay.
        blackViewFL = getBlackVFL()
        blackViewFL.addView( hintBtn, hintParams)
        blackViewFL.addView( moreAppsBtn, moreAppsParams)
        blackViewFL.addView( tutorialBtn, tutorialParams)
        blackViewFL.addView( startOverBtn, startOverParams)
        blackViewFL.addView( adView, adParams)
        blackViewFL.addView( xBtn)
        fl.addView(blackViewFL)

        // Without this, touches on empty parts of the overlay would pass through to the room and
        // item views beneath it.
        blockBlackViewPenetration()
    }

    // true is if a hint is still not used
    fun pickHintAt( idx : Int) : Boolean {
        // A hint is rejected if its end flag is "1". It is also rejected if a start flag is given
        // but has never been set, since getFlagStr then returns NOFLAGSTR. Once valid is false the
        // later checks are skipped, and an entry with no flags at all is always accepted.
        var valid = true
        val thisHint = hintsArray[idx]
        println("checking hint "+thisHint.imageName)

        // check for ending hint
        if (thisHint.endFlag != null) {

            if( getFlagStr(thisHint.endFlag) == "1"){
                println("we already ended flag " + thisHint.endFlag)
                valid = false
            }
        }

        // check for starting hint
        if( valid && thisHint.startFlag1 != null) {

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

    /**
     * On release, shows one hint picture on a darker overlay and then tries to show a rewarded ad
     * over it. The pressed alpha is not restored, because removeBlackView discards this button
     * together with the menu overlay.
     */
    fun menuHintListener(whichBtn: View){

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
                    if( pickHintAt( i)) {
                        imgNameStr = hintsArray[i].imageName
                        break
                    }
                }

                println("fetched hint "+imgNameStr)

                // get rid of old stuff in view
                removeBlackView()

                // Fits a 640 by 860 picture to the screen. On a 1080 by 1920 screen, ratio0 is
                // 1.6875 and ratio1 is about 2.233, so the else branch runs and the result is 1080
                // by 1920 pixels.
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

                // The darker 80 percent backdrop is used for hints; the menu and the tutorial use
                // the 50 percent one.
                blackViewFL = getBlackVFLDark()
                val newImage = ImageView(this)
                // getIdentifier returns 0 when no drawable has that name, and setImageResource(0)
                // leaves the image empty.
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

    /**
     * Opens the developer page through a VIEW intent. This listener plays no press sound and does
     * not check interactionEnabled.
     */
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
                val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"))

                // startActivity throws when no installed app handles the intent; any exception
                // ends in the localized toast.
                try {
                    startActivity(storeIntent)
                } catch (e: Exception) {
                    Toast.makeText(this@MainActivity, toastText, Toast.LENGTH_LONG).show()
                }
            }

            true
        })
    }

    /**
     * Replaces the menu with the tutorial picture on the lighter overlay, with its own close
     * button. The picture is sized with the same 640 by 860 calculation as the hint.
     */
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

    /**
     * The start-over behaviour lives in MenuStartOverTouchListener, which receives this activity
     * and the button.
     */
    fun menuStartOverListener(whichBtn: View) {

        whichBtn.setOnTouchListener( MenuStartOverTouchListener(this,whichBtn))
    }


    /**
     * Asks for a rating in a dialog. The positive button opens the store page through a market URI
     * and falls back to a toast when no app can handle it; the texts switch to Japanese only for
     * Locale.JAPAN.
     */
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

        // Dialog buttons dismiss the dialog after their listener runs, so the negative button's
        // RateAppClickListener only closes it.
        AlertDialog.Builder(this).setTitle(alertTitle)
            .setMessage(alertMessage)
            .setPositiveButton(
                alertPosButtonText,
                DialogInterface.OnClickListener { dialog, id ->

                    // try opening the google play app
                    val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mivovex.escapeleap"))

                    try {
                        startActivity(storeIntent)
                    } catch( e : Exception) {
                        Toast.makeText(this@MainActivity, toastText, Toast.LENGTH_LONG).show()
                    }
                }
            )
            .setNegativeButton(
                alertNegButtonText,
                RateAppClickListener)
            .show()


    }

    /**
     * Turns the three arrow buttons into movement. Tags 1 and 3 turn within a ring of four
     * directions, and tag 2 goes back along the current room's GoBack entry. Each release saves
     * the new position first and then starts the animation that ends in updateScreen.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun arrowBtnPressedListener(whichBtn: View) {
        whichBtn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (!interactionEnabled) {
                    println("userInteraction disabled... sorry...")
                    return true
                }
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        whichBtn.alpha = 0.3f
                    }
                    else if (event.action == MotionEvent.ACTION_UP) {
                        // The position is read from the saved keys on release. The default strings
                        // match no direction, so missing keys fall through to the else branch of
                        // each when below.
                        val prefs = getSharedPreferences(SPFILENAME, Context.MODE_PRIVATE)
                        val currentDirec = prefs.getString(DEFDIREC, "azaza")
                        val currentLocation = prefs.getString(DEFLOCATION, "78978")
                        whichBtn.alpha = 1f
                        if (whichBtn.tag == 1) { // for the right arrow btn (facing forward) CCW rotation
                            // Directions form three rings of four: a b c d, e f g h and i j k l.
                            // Tag 1, which is moveBtnLeft, steps backwards in its ring, so a
                            // becomes d and b becomes a; anything unmatched becomes k.
                            val destinationDirec = when {
                                currentDirec == "a" -> "d"
                                currentDirec == "b" -> "a"
                                currentDirec == "c" -> "b"
                                currentDirec == "d" -> "c"
                                currentDirec == "e" -> "h"
                                currentDirec == "f" -> "e"
                                currentDirec == "g" -> "f"
                                currentDirec == "h" -> "g"
                                currentDirec == "i" -> "l"
                                currentDirec == "j" -> "i"
                                currentDirec == "k" -> "j"
                                else -> "k" // currentDirec == "l"
                            }
                            println("destination direc is ${destinationDirec}")
                            // The previous direction is saved so a GoBack entry whose dest1 is
                            // "prev" can return to it. The location resets to "0" because turning
                            // always lands on a ring view.
                            prefs.edit().putString(DEFPREVDIREC, currentDirec).apply()
                            prefs.edit().putString(DEFPREVLOCATION, "0").apply()
                            prefs.edit().putString(DEFDIREC, destinationDirec).apply()
                            prefs.edit().putString(DEFLOCATION, "0").apply()
                            slideTo(1)
                        }
                        else if (whichBtn.tag == 2) {   // TV btn

                            // Leaving c5 with the center button switches off all six hexa pads by
                            // removing their flags, so that puzzle starts over next time.
                            if (getCurrentDirectionLocation() == "c5") {
                                println("remove hexapads!")
                                removeFlag(FLAGHEXAPAD1ON)
                                removeFlag(FLAGHEXAPAD2ON)
                                removeFlag(FLAGHEXAPAD3ON)
                                removeFlag(FLAGHEXAPAD4ON)
                                removeFlag(FLAGHEXAPAD5ON)
                                removeFlag(FLAGHEXAPAD6ON)
                            }



                            // these are values I'm expecting.. so safer to pre-fill
                            var destinationDirec = "a"
                            var destinationString = "0"
                            // GoBack only !!
                            val roomInfoXML = applicationContext.resources.getXml(R.xml.roominfo)
                            // Scans the roominfo XML for the first GoBack element of the current
                            // room; next() runs only when a tag does not match, and break leaves
                            // on the match. If no entry is found, the player goes to a0.
                            while (roomInfoXML.eventType != XmlPullParser.END_DOCUMENT)
                            {
                                if(roomInfoXML.eventType == XmlPullParser.START_TAG &&
                                    roomInfoXML.name == currentDirec+currentLocation &&
                                    roomInfoXML.getAttributeValue(null, "type") == "GoBack")
                                {
                                    // A dest1 of "prev" means the direction stored under
                                    // DEFPREVDIREC; any other dest1 is used as given.
                                    destinationDirec = if(roomInfoXML.getAttributeValue(null, "dest1") == "prev") {
                                        getPrevDirectionOnly()
                                    } else {
                                        roomInfoXML.getAttributeValue(null, "dest1")
                                    }
                                    destinationString = roomInfoXML.getAttributeValue(null, "dest2")
                                    break
                                }
                                else {
                                    roomInfoXML.next()
                                }
                            }
                            roomInfoXML.close()

                            prefs.edit().putString(DEFDIREC, destinationDirec).apply()
                            prefs.edit().putString(DEFLOCATION, destinationString).apply()

                            fadeBackTo(destinationDirec, destinationString)


                            // reset the watchTV btn setup - so that u can watch again...
                            TVBtnAlreadyPressed = false;

                            return true
                        }
                        else { // now for the remaining left arrow
                            // Tag 3, which is moveBtnRight, steps forwards in the same rings, so a
                            // becomes b and d wraps to a; anything unmatched becomes i.
                            val destinationDirec = when {
                                currentDirec == "b" -> "c"
                                currentDirec == "a" -> "b"
                                currentDirec == "c" -> "d"
                                currentDirec == "d" -> "a"
                                currentDirec == "e" -> "f"
                                currentDirec == "f" -> "g"
                                currentDirec == "g" -> "h"
                                currentDirec == "h" -> "e"
                                currentDirec == "i" -> "j"
                                currentDirec == "j" -> "k"
                                currentDirec == "k" -> "l"
                                else -> "i" // currentDirec = "l"
                            }
                            println("destination direc is ${destinationDirec}")
                            prefs.edit().putString(DEFPREVDIREC, currentDirec).apply()
                            prefs.edit().putString(DEFPREVLOCATION, "0").apply()
                            prefs.edit().putString(DEFDIREC, destinationDirec).apply()
                            prefs.edit().putString(DEFLOCATION, "0").apply()
                            slideTo(3)
                        }
                    }
                return true
            }
        });
    }

    /**
     * Lays out the saved destination in roomView2, plays the left or right pair of animations on
     * both room views, and calls updateScreen when roomView1's animation ends. leftRight is 1 for
     * the tag 1 button and 3 for tag 3.
     */
    fun slideTo(leftRight: Int) {
        roomView2.alpha = 1f
        layoutRoom(2)

        if (leftRight == 1) {
            println("slide left!")
            val slide1 = AnimationUtils.loadAnimation(applicationContext, R.anim.slideleft1)
            roomView1.startAnimation(slide1)
            val slide2 = AnimationUtils.loadAnimation(applicationContext, R.anim.slideleft2)
            roomView2.startAnimation(slide2)
        } else if (leftRight == 3) { // right as leftRight is 3.
            println("slide right!")
            val slide1 = AnimationUtils.loadAnimation(applicationContext, R.anim.slideright1)
            roomView1.startAnimation(slide1)
            val slide2 = AnimationUtils.loadAnimation(applicationContext, R.anim.slideright2)
            roomView2.startAnimation(slide2)
        }


        // The listener is set right after startAnimation, on the animation just started, so it
        // receives that animation's end.
        roomView1.animation.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }
            override fun onAnimationEnd(animation: Animation) {
                println("slide animation finished so update!")
                updateScreen()

            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

    }

    /**
     * Follows the same pattern as slideTo with the fade-in pair. layoutRoom takes the position
     * from the preferences, so the destination must be saved before this is called.
     */
    fun fadeInTo(direction: String, location: String) {
        layoutRoom(2)
        val slide1 = AnimationUtils.loadAnimation(applicationContext, R.anim.fadein1)
        roomView1.startAnimation(slide1)
        val slide2 = AnimationUtils.loadAnimation(applicationContext, R.anim.fadein2)
        roomView2.startAnimation(slide2)

        roomView1.animation.setAnimationListener(object : AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                println("fade in animation finished so update!")
                updateScreen()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
            override fun onAnimationStart(animation: Animation) {
            }
        })
    }




    /**
     * Used by the center button. It draws the saved destination in roomView2 and plays the go-back
     * pair; here the end of roomView2's animation triggers updateScreen.
     */
    fun fadeBackTo(direction: String, location: String) {

        layoutRoom(2)
        val slide1 = AnimationUtils.loadAnimation(applicationContext, R.anim.goback1)
        roomView1.startAnimation(slide1)
        val slide2 = AnimationUtils.loadAnimation(applicationContext, R.anim.goback2)
        roomView2.startAnimation(slide2)

        roomView2.animation.setAnimationListener(object : AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                updateScreen()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    /**
     * Zooms into the saved destination. roomView2 starts 10 percent larger and shifted up and
     * left; over 300 ms it fades in, moves to the room position and scales back to 1, while
     * roomView1 fades out.
     */
    fun fadeAndGoBackToOldStyle(direction: String, location: String)
    {
        layoutRoom(2)

        // roomView2 starts enlarged by 10% of the room width on each side, then shrinks back into place
        val offsetXpixel = (roomView1.width * 0.1f).toInt()
        // 1.032 is 774 / 750, the room's height-to-width ratio, so the vertical offset follows the
        // room's shape. With a 1080 pixel wide room the offsets are 108 and 111 pixels.
        val offsetYpixel = (1.032f * offsetXpixel).toInt()

        val newRoomView2Wpixel = screenWpixelInt() + offsetXpixel * 2
        val newRoomView2Hpixel = screenHpixelInt() + offsetYpixel * 2

        val newRoomView2Xpixel = - offsetXpixel
        val newRoomView2Ypixel = roomViewY - offsetYpixel

        val newLayoutParams = RelativeLayout.LayoutParams( newRoomView2Wpixel, newRoomView2Hpixel)

        newLayoutParams.leftMargin = newRoomView2Xpixel
        newLayoutParams.topMargin = newRoomView2Ypixel


        // The new layout params make roomView2 larger than the screen before fitImgViewsToRoomView
        // adjusts its images to that size.
        roomView2.layoutParams = newLayoutParams
        roomView2.fitImgViewsToRoomView()

        // roomView2 starts faint; fadeIn1 then animates its alpha from 0 to 1.
        roomView2.alpha = 0.1f

        val fadeIn1 = ObjectAnimator.ofFloat(roomView2, View.ALPHA, 0f, 1f).setDuration(300L)
        val fadeOut2 = ObjectAnimator.ofFloat(roomView1, View.ALPHA, 1f, 0f).setDuration(300L)
        val transX = ObjectAnimator.ofFloat(roomView2, View.X, - offsetXpixel.toFloat(), 0f).setDuration(300L) // must pass a negative value to make it go left...
        val transY = ObjectAnimator.ofFloat(roomView2, View.Y, (roomViewY - offsetYpixel).toFloat(), roomViewY.toFloat()).setDuration(300L)

        val scaleX = ObjectAnimator.ofFloat(roomView2, View.SCALE_X, 1.1f, 1.0f).setDuration(300L)
        val scaleY = ObjectAnimator.ofFloat(roomView2, View.SCALE_Y, 1.1f, 1.0f).setDuration(300L)

        // All six animators start together and run for the same 300 ms.
        fadeIn1.start()
        fadeOut2.start()
        transX.start()
        transY.start()
        scaleX.start()
        scaleY.start()


        // Fires at 400 ms, 100 ms after the 300 ms animators finish; the redraw is posted to the UI
        // thread.
        taskTimer.schedule(FadeAndGoBackTask(this), 400L)
    }

    /**
     * Gives each event view press feedback and passes the touch on. While input is disabled, the
     * touch is consumed without any feedback.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun eventViewListener(whichEventV: EventView) {
        whichEventV.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (!interactionEnabled) {
                    return true
                }
                // The view dims on press and is restored on release. After that, a new
                // EventViewTouchListener is created for every event, so it carries no state from
                // the press to the release.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    whichEventV.alpha = 0.3f
                } else if (event.action == MotionEvent.ACTION_UP) {
                    whichEventV.alpha = 1f
                }
                // then the event itself acts on the touch
                return EventViewTouchListener(this@MainActivity, whichEventV).onTouch(v, event)
            }
        })
    }



    /**
     * First step of watching the TV: it blocks input, plays a click, shows the c2b picture over
     * the room and saves position c1.
     */
    fun watchTV1() {
        if (TVBtnAlreadyPressed) {
            println ("TV Btn Already Pressed!")
        }
        TVBtnAlreadyPressed = true
        // Touches stay blocked until the TV picture fades in (WatchTV2Task).
        interactionEnabled = false
        playSFX(SFXPLAY)
        roomView1.addImgView("c2b", this)

        // updating the current direction
        setDirecLocation("c", "1")
        // One second later WatchTV1Task continues the sequence. taskTimer runs its tasks one after
        // another on a single background thread.
        taskTimer.schedule(WatchTV1Task(this), 1000L)
    }

    /**
     * Second step: empties roomView1, redraws the saved position, and hands on to WatchTV2Task one
     * second later.
     */
    fun watchTV2() {
        roomView1.cleanup()
        updateScreen()
        // Input is blocked again here because updateScreen just turned it back on.
        interactionEnabled = false
        taskTimer.schedule(WatchTV2Task(this), 1000L)
    }

    // cycles through the letters; anything after the last one wraps back to "A"
    fun nextLetterInnBathChair (letter: String): String {
        // Example: "H" gives "R" and "T" gives "A". "Z" also gives "A", because nextStr keeps its
        // starting value when no branch matches.
        var nextStr = "A"
        when (letter) {
            "A" -> nextStr = "B"
            "B" -> nextStr = "C"
            "C" -> nextStr = "D"
            "D" -> nextStr = "E"
            "E" -> nextStr = "F"
            "F" -> nextStr = "G"
            "G" -> nextStr = "H"
            "H" -> nextStr = "R"
            "R" -> nextStr = "S"
            "S" -> nextStr = "T"
            "T" -> nextStr = "A" // reset...
        }
        return nextStr;
    }

    /**
     * Uses the same scheme with the sequence A, B, C, D, E, H, I, K, L, M, R, S, T. For example
     * "E" gives "H" and "M" gives "R", and any letter not in the sequence gives "A".
     */
    fun nextLetterLeapTime (letter: String): String {
        var nextStr = "A"
        when (letter) {
            "A" -> nextStr = "B"
            "B" -> nextStr = "C"
            "C" -> nextStr = "D"
            "D" -> nextStr = "E"
            "E" -> nextStr = "H"
            "H" -> nextStr = "I"
            "I" -> nextStr = "K"
            "K" -> nextStr = "L"
            "L" -> nextStr = "M"
            "M" -> nextStr = "R"
            "R" -> nextStr = "S"
            "S" -> nextStr = "T"
            "T" -> nextStr = "A" // reset...
        }
        return nextStr;
    }

    // Savedata
    fun setFlag(whichFlag: String, flagIntStr: String) {
        // Flags are plain string entries in the same preferences file as the position and the item
        // slots, so the clear in initializeGame removes all of them.
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE)
        sharedPref.edit().putString(whichFlag, flagIntStr).apply()
    }
    fun getFlagStr(whichFlag: String?): String? {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE)
        // A missing key comes back as NOFLAGSTR, which is how the rest of the class tells an unset
        // flag from a set one.
        return sharedPref.getString(whichFlag, NOFLAGSTR)
    }

    fun removeFlag(whichFlag: String) {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE)
        sharedPref.edit().remove(whichFlag).apply()
    }

    fun getCurrentDirectionLocation(): String {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE)
        // Joins direction and location, so "a" and "0" give "a0". That is the element name that
        // layoutRoom and the GoBack lookup search for in the roominfo XML.
        return sharedPref.getString(DEFDIREC, "getCurrentDirectionLocation DEFAULT1 OH NO!").toString()+(sharedPref.getString(DEFLOCATION, "getCurrentDirectionLocation DEFAULT 2 OH NO!").toString())
    }
    fun getCurrentDirectionOnly(): String? {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE)
        return sharedPref.getString(DEFDIREC, "getCurrentDirectionOnly Def value oh no!")
    }
    fun getCurrentLocationOnly(): String? {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE)
        return sharedPref.getString(DEFLOCATION, "getCurrentLocationOnly def value oh no!")
    }

    fun getPrevDirectionOnly(): String {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE)
        return sharedPref.getString(DEFPREVDIREC,"a").toString()
    }

    /**
     * Writes both position keys and leaves the previous position unchanged, unlike the arrow
     * turns, which save the previous direction too.
     */
    fun setDirecLocation(direc: String, location: String){
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE)
        sharedPref.edit().putString(DEFDIREC, direc).apply()
        sharedPref.edit().putString(DEFLOCATION, location).apply()
    }

    fun setPrevDirecLocation(direc:String, location:String) {
        val sharedPref   = getSharedPreferences(SPFILENAME, MODE_PRIVATE)
        sharedPref.edit().putString(DEFPREVDIREC, direc).apply()
        sharedPref.edit().putString(DEFPREVLOCATION, location).apply()
    }

    /**
     * Plays one of six bundled videos over everything. A full-screen black view sits just below
     * the video, and both views swallow touches. An unknown name logs and returns before any view
     * is added.
     */
    fun playMovie(movieName:String) {
        val blackAlphaView = View(this)
        blackAlphaView.setBackgroundColor(Color.BLACK)
        blackAlphaView.alpha = 1f
        blackAlphaView.translationZ = TRANSZMOVIE - 1

        val vv = VideoView(this)
        val videoVLP = FrameLayout.LayoutParams(screenWpixelInt(), screenHpixelInt())
        vv.translationZ = TRANSZMOVIE
        videoVLP.gravity = Gravity.CENTER
        if (movieName=="ClockBefore") {
            // An android.resource URI refers to a raw resource of this package by its numeric ID.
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
            return
        }
        // The black view is added first and shares the video's full-screen params; its
        // translationZ keeps it just below the video.
        fl.addView(blackAlphaView, videoVLP)
        fl.addView(vv, videoVLP)
        // swallow touches while the movie is shown
        vv.setOnTouchListener(MovieViewTouchListener)
        blackAlphaView.setOnTouchListener(BlackAlphaViewTouchListener)

        // After a playback error, input is enabled again while both views stay in place.
        vv.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                interactionEnabled = true
                return true
            }
        })
        vv.setOnCompletionListener(object :MediaPlayer.OnCompletionListener{
            override fun onCompletion(mp: MediaPlayer?) {
                // On completion both views are removed and input is restored before updateScreen
                // redraws the saved position.
                fl.removeView(vv); fl.removeView(blackAlphaView)
                interactionEnabled = true //movie ended
                updateScreen(); TVBtnAlreadyPressed = false
            }
        })

        vv.start()
    }

    // screen size in pixels
    fun screenWpixelFloat(): Float{
        // Sizes come from Resources.getSystem(), not from this activity's window or layout.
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

    /**
     * Applies an item's effect: an optional picture on roomView1, an optional sound, an optional
     * flag set to "1", then removal from the inventory unless the items XML marks it
     * disappearOnUse="No". The string "None" counts as absent for each optional argument.
     */
    fun useItem(itemName: String?, flagToChange: String?, imgToAdd: String?, soundToPlay: String?) {
        System.out.println("using item " + itemName + " full effect")
        val item = getItemfromName(itemName)
        if (imgToAdd != null && imgToAdd != "None") {
            roomView1.addImgView(imgToAdd, this)
        }
        if (soundToPlay != null && soundToPlay != "None") {
            playSFX(soundToPlay)
        }
        if (flagToChange != null && flagToChange != "None") {
            setFlag(flagToChange, "1")
        }
        if (item != null){ if (item.disappearOnUse) {removeItem(itemName)} }
        unselectAllBoxes()
        updateAllItemBoxes()
    }

    /**
     * Same steps as useItem, except that flagToChange gets flagVal instead of "1".
     */
    fun useItemWithFlagVal(itemName: String?, flagToChange: String?, flagVal:String, imgToAdd: String?, soundToPlay: String?) {
        System.out.println("using item " + itemName + " full effect")
        val item = getItemfromName(itemName)
        if (imgToAdd != null && imgToAdd != "None") {
            roomView1.addImgView(imgToAdd, this)
        }
        if (soundToPlay != null && soundToPlay != "None") {
            playSFX(soundToPlay)
        }
        if (flagToChange != null && flagToChange != "None") {
            setFlag(flagToChange, flagVal)
        }
        if (item != null){ if (item.disappearOnUse) {removeItem(itemName)} }
        unselectAllBoxes()
        updateAllItemBoxes()
    }

    /**
     * Runs a timed open sequence with input blocked. The flag is set at once and the first picture
     * step fires after 1.5 s. The second and last steps come at 3 s and 4.5 s, or at 5 s and 6.5 s
     * for the g0zbig picture.
     */
    fun openWithDelaySound(imgName1: String, imgName2: String, thisFlagTo1: String?, soundName: String?){
        interactionEnabled = false
        unselectAllBoxes()
        if (thisFlagTo1 != null && thisFlagTo1 != "None") {
            setFlag(thisFlagTo1, "1")
        }
        taskTimer.schedule(OpenWithDelaySoundTask1(this, imgName1), 1500L)
        if (imgName2=="g0zbig"){ // G0Z PINK GATE
            taskTimer.schedule(OpenWithDelaySoundTask4(this, imgName2, soundName), 5000L)
            taskTimer.schedule(OpenWithDelaySoundTask5(this), 6500L)
        }
        else{
            taskTimer.schedule(OpenWithDelaySoundTask2(this, imgName2, soundName), 3000L)
            taskTimer.schedule(OpenWithDelaySoundTask3(this), 4500L)
        }
    }

    /**
     * Shows the use picture and plays the use sound at once, removes the item if it disappears on
     * use, then continues with openWithDelaySound for the two delayed pictures.
     */
    fun useItemAndOpenDelay(itemName: String?, imgName1: String, imgName2: String, imgName3:String,
                            thisFlagTo1: String, sound1:String?, sound2: String?){
        interactionEnabled = false
        val item = getItemfromName(itemName)

        if (imgName1 != "None") {
            roomView1.addImgView(imgName1, this)
        }
        if (sound1 != null && sound1 != "None"){
            playSFX(sound1)
        }
        if (item != null) { if (item.disappearOnUse) {removeItem(itemName)} }
        openWithDelaySound(imgName2, imgName3, thisFlagTo1, sound2)
    }

    /**
     * Feedback for a full inventory: the item-over sound and a frame effect on every box. Nothing
     * is added to the inventory.
     */
    fun itemOverEffect() {
        playSFX(SFXITEMOVER)
        System.out.println("in item over effect!")
        itemBox1.itemOverFrame(); itemBox2.itemOverFrame(); itemBox3.itemOverFrame(); itemBox4.itemOverFrame()
        itemBox5.itemOverFrame(); itemBox6.itemOverFrame();itemBox7.itemOverFrame()
    }
    /**
     * The full check comes first, so a full inventory gives feedback without opening the big view.
     * Otherwise the item is stored, shown in the big item view, and the room is redrawn with the
     * new flags.
     */
    fun getItemWithEffect(itemName: String?){
        if (itemOverCheck()==false){
            System.out.println("get item but item over oh no no!")
            itemOverEffect() // plays sound, display an item over effect here.
        }
        else {
            playSFX(SFXGETITEM)
            getItem(itemName)
            openItem(itemName)
            updateScreen()
        }
    }

    fun bringRoom1ToFront(){
        roomView1.translationZ= TRANSZROOM1; roomView2.translationZ= TRANSZROOM2
    }
    /**
     * openItem calls this after adding its overlay; getBlackVFL, getBlackVFLDark and getWhiteVFL
     * first put the boxes back to TRANSZITEMBOXNORMAL.
     */
    fun bringItemBoxesToFront(){
        itemBox1.translationZ=TRANSZITEMBOXOPEN; itemBox2.translationZ=TRANSZITEMBOXOPEN
        itemBox3.translationZ=TRANSZITEMBOXOPEN; itemBox4.translationZ=TRANSZITEMBOXOPEN
        itemBox5.translationZ=TRANSZITEMBOXOPEN; itemBox6.translationZ=TRANSZITEMBOXOPEN
        itemBox7.translationZ=TRANSZITEMBOXOPEN
    }
    /**
     * Opens a square view of one item over the room on a fresh 50 percent overlay, with a close
     * button at its top-left corner.
     */
    fun openItem(itemName: String?){
        removeBlackView()
        blackViewFL = getBlackVFL(); fl.addView(blackViewFL)
        val bigItemViewTemp = BigItemView(this)
        var bigItemVWidth =0
        // The view is 80 percent of the shorter screen side, which is 864 pixels on a 1080 by 1920
        // screen.
        if (screenHpixelInt() < screenWpixelInt()) bigItemVWidth = (0.8f*screenHpixelFloat()).toInt() else bigItemVWidth = (0.8f*screenWpixelFloat()).toInt()
        val bigItemViewLP2 = RelativeLayout.LayoutParams(bigItemVWidth, bigItemVWidth)
        // The view is centred on the room: 169 + 1114 / 2 - 432 = 294. If its top would be less
        // than 30 pixels from the top of the screen, it is centred on the screen instead.
        bigItemViewLP2.topMargin = adH + (roomH/2) - bigItemVWidth/2
        if (bigItemViewLP2.topMargin<30){
            System.out.println("oh up go back to old bifItemVLP!")
            bigItemViewLP2.topMargin = (screenHpixelInt()/2) - bigItemVWidth/2
        }
        // Horizontally centred: 540 - 432 = 108.
        bigItemViewLP2.leftMargin = (screenWpixelInt()/2) - bigItemVWidth/2
        bigItemViewTemp.setUpParam(bigItemVWidth)
        // move the big item view up until it no longer covers the item boxes
        while (bigItemViewLP2.topMargin + bigItemVWidth> itemBoxY){
            System.out.println("itemboxes hidden.. so adjust bigitembox y to "+ bigItemViewLP2.topMargin)
            // Each step lifts the view by half a box width. In the example, 294 + 864 = 1158 is
            // already above 1396, so no step is needed.
            bigItemViewLP2.topMargin -= (0.5f*itemBoxWH).toInt()
        }
        // The close button's centre sits on the big view's top-left corner.
        val closeBtnXMargin = bigItemViewLP2.leftMargin - closeBtnWH/2
        var closeBtnYMargin =  bigItemViewLP2.topMargin - closeBtnWH/2
        // Clamped so the button is not placed above the overlay. In the example, with a 180 pixel
        // button, it lands at 108 - 90 = 18 across and 294 - 90 = 204 down.
        if (closeBtnYMargin < 0) closeBtnYMargin = 0
        val closeTempBtn = getBlackVCloseBtn(closeBtnXMargin, closeBtnYMargin)
        blackViewFL.addView(bigItemViewTemp, bigItemViewLP2)
        blackViewFL.addView(closeTempBtn)
        val item = getItemfromName(itemName)
        // The item object is stored on the view so bigItemViewListener can read its combine and
        // after-touch data.
        bigItemViewTemp.itemInThisView = item
        System.out.println("for this BIG item view "+ bigItemViewTemp.itemInThisView?.name + " i want imagename "+ item?.imageName)
        bigItemViewListener(bigItemViewTemp)
        blockBlackViewPenetration()
        // Shows the item's picture after 10 ms, on the UI thread, once the view has been laid out
        // with its new size.
        taskTimer.schedule(OpenItemTask(this, bigItemViewTemp, item), 10L)
        bringItemBoxesToFront()
    }

    fun sendItemBoxesToBack() {
        itemBox1.translationZ = TRANSZITEMBOXNORMAL
        itemBox2.translationZ = TRANSZITEMBOXNORMAL
        itemBox3.translationZ = TRANSZITEMBOXNORMAL
        itemBox4.translationZ = TRANSZITEMBOXNORMAL
        itemBox5.translationZ = TRANSZITEMBOXNORMAL
        itemBox6.translationZ = TRANSZITEMBOXNORMAL
        itemBox7.translationZ = TRANSZITEMBOXNORMAL
    }

    fun delayBigItem(bigV: BigItemView, itemName: String?) {
        println("in delaybigitem i want " + itemName)
        bigV.addImgView(itemName, this@MainActivity)
    }

    fun delayBigItem2(bigV: BigItemView, itemName: String?) {
        println("in delaybigitem2 i want " + itemName)
        Item(itemName)
    }

    /**
     * Two-tap selection. A release on a box holding an item selects only that box, and a release
     * on the already selected box opens its item in the big view. A release on an empty box only
     * clears the selection; this listener does not check interactionEnabled.
     */
    fun smallItemBoxLister(whichItemBox: ItemBox) {
        whichItemBox.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action==MotionEvent.ACTION_UP) {
                if (whichItemBox.boxIsSelected) {
                    this@MainActivity.removeBlackView()
                    this@MainActivity.openItem(whichItemBox.itemInside?.name)
                } else {
                    itemBox1.boxIsSelected = false
                    itemBox2.boxIsSelected = false
                    itemBox3.boxIsSelected = false
                    itemBox4.boxIsSelected = false
                    itemBox5.boxIsSelected = false
                    itemBox6.boxIsSelected = false
                    itemBox7.boxIsSelected = false

                    // Empty slots hold null after getItemfromName("None"), so they are never
                    // selected.
                    if (whichItemBox.itemInside!=null && whichItemBox.itemInside?.name!="None") {
                        whichItemBox.boxIsSelected = true
                        selectedItemBox = whichItemBox
                    }
                }
                updateAllItemBoxes()
            }
            true
        }
    }

    /**
     * Reacts to a tap on the big item. If the selected box holds neither the combineWith nor the
     * combineWith2 item, the shown item may turn into its afterTouch item. Otherwise the two items
     * combine into combineResult, which opens in a new big view.
     */
    fun bigItemViewListener(bigItemV:BigItemView) {
        bigItemV.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action==MotionEvent.ACTION_UP) {
                println("big item View pressed!")
                // the item shown when the touch started; the view may be given a new item below
                val itemInThisView = bigItemV.itemInThisView
                println("tapped item " + itemInThisView?.name)
                println("selected item inside name is " + selectedItemBox?.itemInside?.name)
                println("big itemV itemnameAfterTouch = " + itemInThisView?.itemNameAfterTouch)

                // Example: for a big item with combineWith "A", selecting the box that holds A
                // skips this block and combines. With any other box selected, a shown item that
                // has afterTouch set is replaced in its slot by the after-touch item.
                if (selectedItemBox?.itemInside?.name!=itemInThisView?.combineWith
                    && selectedItemBox?.itemInside?.name!=itemInThisView?.combineWith2) {
                    if (itemInThisView?.itemNameAfterTouch!=null &&
                        itemInThisView?.itemNameAfterTouch!="None") {
                        var newName = itemInThisView?.itemNameAfterTouch
                        var newItem = getItemfromName(newName)
                        // switchItem writes the new name into the same slot, so the inventory
                        // order does not change.
                        switchItem(itemInThisView?.name, itemInThisView?.itemNameAfterTouch)

                        // Touching PhotoFrame2 also puts Photo8 into the next free slot.
                        if (itemInThisView?.name=="PhotoFrame2") {
                            getItem("Photo8")
                        }

                        // updateScreen runs before the big view is switched, so the boxes already
                        // show the new item. The flag named after the new item is then set to "1",
                        // as getItem does for items it stores.
                        updateScreen()
                        bigItemV.switchBigItemImg(newItem?.imageName)
                        bigItemV.itemInThisView = newItem

                        setFlag(newName!!, "1")

                        playSFX(itemInThisView?.sfxOnTouch)
                    }
                    // The touch ends here whether or not an after-touch change happened, when no
                    // combination applies.
                    return@setOnTouchListener true
                }
                println("combine!")

                if (itemInThisView?.sfxOnCombine!=null) {
                    playSFX(itemInThisView?.sfxOnCombine)
                } else {
                    playSFX(SFXUSEITEM)
                }

                // Both parts are removed before getItem adds the result, so the result can use a
                // slot freed by the removal even when the inventory was full.
                if (selectedItemBox?.itemInside?.disappearOnCombine==true) {
                    removeItem(selectedItemBox?.itemInside?.name)
                }

                if (itemInThisView?.disappearOnCombine==true) {
                    removeItem(itemInThisView?.name)
                }

                getItem(itemInThisView?.combineResult)
                // The old overlay is closed and the selection cleared before the result opens in a
                // fresh overlay.
                closeItem()
                deselectAllItems()
                updateScreen()
                openItem(itemInThisView?.combineResult)
            }
            true
        }
    }

    /**
     * Stores itemName in the first slot holding "None", then records "1" under the item's own name
     * as a flag, which lets hints and end flags recognise a taken item. Nothing is stored when
     * slot 7 is already taken.
     */
    fun getItem(itemName: String?) {
        if (itemOverCheck()==false) {
            println("item over oh no!")
            itemOverEffect()
            return
        }
        val preferences : SharedPreferences = getSharedPreferences(SPFILENAME, Context.MODE_PRIVATE)
        if (preferences.getString(DEFITEM1, "None")=="None") {
            println("item box 1 is vacant")
            preferences.edit().putString(DEFITEM1, itemName).apply()
        } else if (preferences.getString(DEFITEM2, "None")=="None") {
            println("item box 2 is vacant")
            preferences.edit().putString(DEFITEM2, itemName).apply()
        } else if (preferences.getString(DEFITEM3, "None")=="None") {
            println("item box 3 is vacant")
            preferences.edit().putString(DEFITEM3, itemName).apply()
        } else if (preferences.getString(DEFITEM4, "None")=="None") {
            println("item box 4 is vacant")
            preferences.edit().putString(DEFITEM4, itemName).apply()
        } else if (preferences.getString(DEFITEM5, "None")=="None") {
            println("item box 5 is vacant")
            preferences.edit().putString(DEFITEM5, itemName).apply()
        } else if (preferences.getString(DEFITEM6, "None")=="None") {
            println("item box 6 is vacant")
            preferences.edit().putString(DEFITEM6, itemName).apply()
        } else if (preferences.getString(DEFITEM7, "None")=="None") {
            println("item box 7 is vacant")
            preferences.edit().putString(DEFITEM7, itemName).apply()
        } else {
            println("this should not be happening! at getItem")
        }
        preferences.edit().putString(itemName, "1").apply()
    }

    /**
     * Builds an Item by scanning the items XML for the first item element whose name attribute
     * matches. Only "None" gives null; a name with no match still gets an Item that carries only
     * what its constructor set.
     */
    fun getItemfromName(itemName: String?): Item? {
        var itemReturnThis = Item(itemName)
        if (itemName=="None") {
            return null
        }

        var xpp = applicationContext.resources.getXml(R.xml.items)

        while (xpp.eventType!=XmlPullParser.END_DOCUMENT) {
            if (xpp.eventType==XmlPullParser.START_TAG) {
                if (xpp.name=="item") {
                    if (xpp.getAttributeValue(null, "name")==itemName) {

                        itemReturnThis.imageName = xpp.getAttributeValue(null, "imageName")

                        if (xpp.getAttributeValue(null, "combineWith")!=null) {
                            itemReturnThis.combineWith = xpp.getAttributeValue(null, "combineWith")
                        }
                        if (xpp.getAttributeValue(null, "combineWith2")!=null) {
                            itemReturnThis.combineWith2 = xpp.getAttributeValue(null, "combineWith2")
                        }
                        if (xpp.getAttributeValue(null, "combineResult")!=null) {
                            itemReturnThis.combineResult = xpp.getAttributeValue(null, "combineResult")
                        }
                        // disappearOnUse and disappearOnCombine are true unless the attribute is
                        // exactly "No", so a missing attribute also counts as true.
                        if (xpp.getAttributeValue(null, "disappearOnUse")=="No") {
                            itemReturnThis.disappearOnUse = false
                        } else {
                            itemReturnThis.disappearOnUse = true
                        }
                        if (xpp.getAttributeValue(null, "disappearOnCombine")=="No") {
                            itemReturnThis.disappearOnCombine = false
                        } else {
                            itemReturnThis.disappearOnCombine = true
                        }
                        if (xpp.getAttributeValue(null, "sfxOnTouch")!=null) {
                            itemReturnThis.sfxOnTouch = xpp.getAttributeValue(null, "sfxOnTouch")
                        }
                        if (xpp.getAttributeValue(null, "sfxOnUse")!=null) {
                            itemReturnThis.sfxOnUse = xpp.getAttributeValue(null, "sfxOnUse")
                        }
                        if (xpp.getAttributeValue(null, "sfxOnCombine")!=null) {
                            itemReturnThis.sfxOnCombine = xpp.getAttributeValue(null, "sfxOnCombine")
                        }
                        if (xpp.getAttributeValue(null, "afterTouch")!=null) {
                            itemReturnThis.itemNameAfterTouch = xpp.getAttributeValue(null, "afterTouch")
                        }

                        break
                    }
                }
            }
            xpp.next()
        }
        xpp.close()

        return itemReturnThis
    }

    /**
     * Returns true when any of the seven slots holds exactly this name.
     */
    fun itemCheck(itemName: String?): Boolean {
        val preferences : SharedPreferences = getSharedPreferences(SPFILENAME, Context.MODE_PRIVATE)
        if (itemName==preferences.getString(DEFITEM1, "None")) {
            return true
        } else if (itemName==preferences.getString(DEFITEM2, "None")) {
            return true
        } else if (itemName==preferences.getString(DEFITEM3, "None")) {
            return true
        } else if (itemName==preferences.getString(DEFITEM4, "None")) {
            return true
        } else if (itemName==preferences.getString(DEFITEM5, "None")) {
            return true
        } else if (itemName==preferences.getString(DEFITEM6, "None")) {
            return true
        } else if (itemName==preferences.getString(DEFITEM7, "None")) {
            return true
        }
        return false
    }

    // Clears the slot holding itemName and moves every later slot down by one
    fun removeItem(itemName: String?) {
        // Slots are checked from 7 down to 1, so with a duplicate name the later slot is the one
        // removed. Example: slots A, B, C, then None. Removing B moves C into slot 2, and slots 3
        // to 7 get the None values copied from the empty slots after them.
        val preferences : SharedPreferences = getSharedPreferences(SPFILENAME, Context.MODE_PRIVATE)

        var fakeItem1 = preferences.getString(DEFITEM1, "None")
        var fakeItem2 = preferences.getString(DEFITEM2, "None")
        var fakeItem3 = preferences.getString(DEFITEM3, "None")
        var fakeItem4 = preferences.getString(DEFITEM4, "None")
        var fakeItem5 = preferences.getString(DEFITEM5, "None")
        var fakeItem6 = preferences.getString(DEFITEM6, "None")
        var fakeItem7 = preferences.getString(DEFITEM7, "None")

        if (itemName==fakeItem7) {
            preferences.edit().putString(DEFITEM7, "None").apply()
        } else if (itemName==fakeItem6) {
            preferences.edit().putString(DEFITEM7, "None").apply()
            preferences.edit().putString(DEFITEM6, fakeItem7).apply()
        } else if (itemName==fakeItem5) {
            preferences.edit().putString(DEFITEM7, "None").apply()
            preferences.edit().putString(DEFITEM6, fakeItem7).apply()
            preferences.edit().putString(DEFITEM5, fakeItem6).apply()
        } else if (itemName==fakeItem4) {
            preferences.edit().putString(DEFITEM7, "None").apply()
            preferences.edit().putString(DEFITEM6, fakeItem7).apply()
            preferences.edit().putString(DEFITEM5, fakeItem6).apply()
            preferences.edit().putString(DEFITEM4, fakeItem5).apply()
        } else if (itemName==fakeItem3) {
            preferences.edit().putString(DEFITEM7, "None").apply()
            preferences.edit().putString(DEFITEM6, fakeItem7).apply()
            preferences.edit().putString(DEFITEM5, fakeItem6).apply()
            preferences.edit().putString(DEFITEM4, fakeItem5).apply()
            preferences.edit().putString(DEFITEM3, fakeItem4).apply()
        } else if (itemName==fakeItem2) {
            preferences.edit().putString(DEFITEM7, "None").apply()
            preferences.edit().putString(DEFITEM6, fakeItem7).apply()
            preferences.edit().putString(DEFITEM5, fakeItem6).apply()
            preferences.edit().putString(DEFITEM4, fakeItem5).apply()
            preferences.edit().putString(DEFITEM3, fakeItem4).apply()
            preferences.edit().putString(DEFITEM2, fakeItem3).apply()
        } else if (itemName==fakeItem1) {
            preferences.edit().putString(DEFITEM7, "None").apply()
            preferences.edit().putString(DEFITEM6, fakeItem7).apply()
            preferences.edit().putString(DEFITEM5, fakeItem6).apply()
            preferences.edit().putString(DEFITEM4, fakeItem5).apply()
            preferences.edit().putString(DEFITEM3, fakeItem4).apply()
            preferences.edit().putString(DEFITEM2, fakeItem3).apply()
            preferences.edit().putString(DEFITEM1, fakeItem2).apply()
        } else {
            println("oh oh, nothing to remove!")
        }
    }

    /**
     * Replaces the name in place without shifting. The search also runs from slot 7 down, so the
     * highest slot holding removeItemName is the one replaced; if no slot matches, nothing
     * changes.
     */
    fun switchItem ( removeItemName: String?, gainItemName: String?){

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
     * getItem fills the lowest empty slot and removeItem closes gaps, so slot 7 is the last to
     * fill. Any value other than "None" there means all seven slots are taken, and the method
     * returns false.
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



    /**
     * Makes a close button closeBtnWH pixels square at the given margins inside an overlay;
     * tapping it closes the overlay with the cancel sound.
     */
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

    /**
     * Places the close button 5 percent in from the top and the left: 96 and 54 pixels on a 1080
     * by 1920 screen.
     */
    fun getBlackVCloseBtnTopLeft() : Button{

        val b = Button(this)
        b.setBackgroundResource(R.drawable.btncancel)
        val pm = RelativeLayout.LayoutParams(closeBtnWH,closeBtnWH)
        pm.topMargin = (screenHpixelFloat()*0.05f).toInt()
        pm.leftMargin = (screenWpixelFloat()*0.05f).toInt()
        b.layoutParams = pm
        closeBtnListener(b)
        return b
    }

    /**
     * Dims on press and closes on release. The button's alpha is not reset, because the button is
     * removed together with the overlay.
     */
    fun closeBtnListener(whichBtn: Button){
        whichBtn.setOnTouchListener { _, event ->
            if ( event.action == MotionEvent.ACTION_DOWN){

                whichBtn.alpha= 0.3f
            } else if (event.action == MotionEvent.ACTION_UP) {
                closeItemWithSound()

            }
            true
        }
    }

    /**
     * Detaches the current overlay from fl after emptying it. No sound plays, unlike
     * closeItemWithSound, and the selection is left as it is.
     */
    fun closeItem(){

        val endCount = fl.childCount

        for (s in 0..endCount) {
            val child = fl.getChildAt(s)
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

    /**
     * Same steps as closeItem; called before a new overlay is built, so the old one is gone before
     * blackViewFL is replaced.
     */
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

    /**
     * Creates a new overlay frame that is not yet attached, with a 50 percent black backdrop the
     * size of the root layout; callers assign it to blackViewFL and add it to fl. The local fl
     * shadows the field, so this.fl supplies the root's size.
     */
    fun getBlackVFL() : FrameLayout{

        sendItemBoxesToBack()

        val fl = FrameLayout(fl.context)
        // TRANSZBLACKVIEW orders the overlay by translationZ instead of by child order.
        fl.translationZ = TRANSZBLACKVIEW
        // Uses the root's laid-out size, which is 0 by 0 if this is called before the first layout
        // pass.
        val pmBlackV = RelativeLayout.LayoutParams(this.fl.width, this.fl.height)
        pmBlackV.topMargin = 0
        pmBlackV.leftMargin = 0

        val blackV = View(this)
        blackV.setBackgroundColor(Color.BLACK)
        blackV.alpha = 0.5f
        fl.addView(blackV, pmBlackV)
        return fl
    }

    /**
     * Same as getBlackVFL with an 80 percent backdrop; the hint screen uses it.
     */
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

    /**
     * Child views such as buttons still receive their own touches first; only touches that reach
     * the overlay frame itself are consumed here.
     */
    fun blockBlackViewPenetration(){
        //keep touches from reaching the views below the black view
        blackViewFL.setOnTouchListener { view, event ->
            if ( event.action == MotionEvent.ACTION_UP){

                view.performClick()
            }
            true
        }
    }

    /**
     * Same frame as getBlackVFL with a 95 percent white backdrop; in this class only
     * congratulations uses it.
     */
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

    /**
     * The ending screen: input is blocked and the room controls and boxes are hidden. A white
     * overlay with the congratulations picture, a rectangle ad and three buttons then fades in
     * step by step.
     */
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


        val congratsImgView = ImageView(this)

        congratsImgView.setImageResource(R.drawable.congrats2)





        val pmCongratsImg: RelativeLayout.LayoutParams
        //if the picute would be to hige to fit the screen, make it small
        val heightFactor = (screenHpixelFloat() / 860f)
        val widthFactor = (screenWpixelFloat() / 640f)

        var actualPixelHeight : Int = 0
        var actualPixelWidth : Int = 0

        if (widthFactor > heightFactor) {

            actualPixelHeight = screenHpixelInt()
            actualPixelWidth = (heightFactor * 640f).toInt()

        } else {

            actualPixelWidth = screenWpixelInt()
            actualPixelHeight = (widthFactor * 860f).toInt()
        }

        pmCongratsImg = RelativeLayout.LayoutParams(actualPixelWidth, actualPixelHeight)

        pmCongratsImg.topMargin = 0
        pmCongratsImg.leftMargin = screenWpixelInt() / 2 - actualPixelWidth / 2


        val btnRestart = Button(this)
        val btnMoreApps = Button(this)
        val btnFollowMe = Button(this)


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


        // The rectangle ad is 300 by 250 dp and is centred by gravity, like the menu ad.
        val admobRectHeightInt : Int = (250f * pixelDensity).toInt()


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
        // Buttons are a sixth of the width wide, with gaps of an eighth. On a 1080 pixel wide
        // screen they are 180 by 160 with 135 pixel gaps, so the left edges are at 135, 450 and
        // 765 and the right margin is also 135.
        val buttonHeight: Int = (((buttonWidth.toFloat())*(88f/99f)).toInt())


        //get the button position.

        //we'll keep the top position the same in buttons and admob.
        //so, admob height + buttons height = constant
        //admob right top corner position + admob b margin + buttons height = buttons' top position

        val admobTopY = ( (screenHpixelInt() / 2) + (admobRectHeightInt / 2))

        // admobTopY holds the y of the centred ad's bottom edge (960 + 375 = 1335). The buttons
        // are centred in the space below it: 1335 + (1920 - 1335) / 2 - 80 = 1547.
        val btnBMargin = ( (screenHpixelInt() - admobTopY) / 2 )


        val buttonTopY = admobTopY + btnBMargin - (buttonHeight / 2)

        val pmBtnLeft: FrameLayout.LayoutParams = FrameLayout.LayoutParams(buttonWidth, buttonHeight)
        val pmBtnMiddle: FrameLayout.LayoutParams = FrameLayout.LayoutParams(buttonWidth, buttonHeight)
        val pmBtnRight: FrameLayout.LayoutParams = FrameLayout.LayoutParams(buttonWidth, buttonHeight)


        pmBtnLeft.leftMargin = buttonGap
        pmBtnMiddle.leftMargin = (buttonGap) * 2 + buttonWidth
        pmBtnRight.leftMargin = (buttonGap) * 3 + (buttonWidth * 2)


        pmBtnLeft.topMargin = buttonTopY
        pmBtnMiddle.topMargin = buttonTopY
        pmBtnRight.topMargin = buttonTopY


        //make white background and attach
        blackViewFL = getWhiteVFL()


        // Every part starts transparent so the timed tasks below can fade each one in.
        blackViewFL.alpha = 0f

        congratsImgView.alpha = 0f
        btnFollowMe.alpha = 0f
        btnMoreApps.alpha = 0f
        btnRestart.alpha = 0f
        adViewCount.alpha = 0f

        blackViewFL.addView(congratsImgView, pmCongratsImg)
        blackViewFL.addView(adViewCount, countAdPM)
        // The follow button takes the leftmost slot, more-apps the middle, and restart the right.
        blackViewFL.addView(btnFollowMe, pmBtnLeft)
        blackViewFL.addView(btnMoreApps, pmBtnMiddle)
        blackViewFL.addView(btnRestart, pmBtnRight)


        fl.addView(blackViewFL)

        //keep touches from reaching the views below
        blockBlackViewPenetration()



        // These steps are chained: the background fades from 0 to 3 s, the picture from 3 to 6 s,
        // the buttons and ad from 6 to 9 s with the congratulations sound; input is re-enabled at
        // 8 s, and once the buttons are in, the interstitial and the rate dialog show.
        val blackAnime = ObjectAnimator.ofFloat(blackViewFL, View.ALPHA, 0f, 1.0f).setDuration(3000)

        blackAnime.start()

        //fade in the picture
        taskTimer.schedule(CongratulationsImageTask(this, congratsImgView), 3000)

        //fade in the buttons and the ad
        taskTimer.schedule(CongratulationsButtonsTask(this, btnFollowMe, btnMoreApps, btnRestart, adViewCount), 6000)

        // Runs on the timer thread and only sets the field; no view is touched.
        taskTimer.schedule(8000) {
            interactionEnabled = true
        }

        taskTimer.schedule(CongratulationsInterstitialTask(this), 9000)
        // rateApp builds a dialog, so the call is posted to the UI thread from the timer thread.
        taskTimer.schedule(9000) {
            runOnUiThread { rateApp() }
        }


    }


    /**
     * Restart from the ending: the overlay is removed, the save is reset and the first room is
     * drawn. updateScreen also brings back the boxes, the arrows and the menu button hidden by
     * congratulations.
     */
    fun congratsStartOverListener(whichBtn: View){
        whichBtn.setOnTouchListener { _, event ->
            when (event.action) {

                MotionEvent.ACTION_DOWN -> {
                    whichBtn.alpha = 0.3f

                }

                MotionEvent.ACTION_UP -> {
                    whichBtn.alpha = 1.0f

                    cleanUp()
                    initializeGame()
                    updateScreen()


                }
            }

            true


        }


    }

    fun textSizeAdjustment(): Float {
        val defaultFontSize = 28.0f

        return defaultFontSize
    }

    /**
     * Opens the same kind of store link as the menu's more-apps button, but restores the button's
     * alpha because the button stays on the ending screen.
     */
    fun congratsMoreAppsListener(whichBtn: View) {
        whichBtn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    whichBtn.alpha = 0.3f
                } else if (event.action == MotionEvent.ACTION_UP) {
                    whichBtn.alpha = 1.0f

                    val googlePlay = Intent(
                            Intent.ACTION_VIEW,
                            Uri
                                    .parse("https://play.google.com/store/apps/developer?id=Sample+Developer")
                    )
                    try {
                        startActivity(googlePlay)
                    } catch (e: Exception) {
                        if (Locale.getDefault() == Locale.JAPAN) {
                            Toast.makeText(this@MainActivity, "Google Play が開けません", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(this@MainActivity, "Unable to open Google Play", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                return true
            }
        })
    }

    /**
     * Opens the studio's Twitter page through a VIEW intent and shows a localized toast if nothing
     * can open it.
     */
    fun congratsFollowMeListener(whichBtn: View) {
        whichBtn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    whichBtn.alpha = 0.3f
                } else if (event.action == MotionEvent.ACTION_UP) {
                    whichBtn.alpha = 1.0f

                    val twitter = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/sample_studio"))
                    try {
                        startActivity(twitter)
                    } catch (e: Exception) {
                        if (Locale.getDefault() == Locale.JAPAN) {
                            Toast.makeText(this@MainActivity, "Twitter が開けません", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(this@MainActivity, "Unable to openTwitter", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                return true
            }
        })
    }

    /**
     * Maps an SFX name constant to a loaded sample and plays it once at normal rate with priority
     * 0. Several names are accepted but play nothing, and null or unknown names only log.
     */
    fun playSFX(whichSFX: String?) {

        println("playing SFX ${whichSFX}")

        when (whichSFX) {
            SFXPLAY -> {
                soundPool.play(soundPlay, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXCANCEL -> {
                soundPool.play(soundCancel, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXGETITEM -> {
                // The item pickup sound plays a little quieter, at 0.9 on both channels.
                soundPool.play(soundGetItem, 0.9f, 0.9f, 0, 0, 1.0f)
            }
            SFXUSEITEM -> {
                soundPool.play(soundUseItem, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXDRAWERWOOD -> {
                soundPool.play(soundDrawerWood, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXITEMOVER -> {
                soundPool.play(soundItemOver, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            // These effects play nothing
            SFXCUSHION, SFXDRAWERLOCKED -> {
            }
            SFXSTONEDRAG -> {
                soundPool.play(soundStoneDrag, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXCLOSE -> {
            }
            SFXOPEN1 -> {
                soundPool.play(soundOpen1, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXOPEN2 -> {
                soundPool.play(soundOpen2, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXOPEN3 -> {
                soundPool.play(soundOpen3, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXOPEN4 -> {
            }
            SFXSWITCH -> {
                soundPool.play(soundSwitch, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXCONGRATULATIONS -> {
                soundPool.play(soundCongratulations, 1.5f, 1.5f, 0, 0, 1.0f)
            }
            SFXCRANK, SFXDOOROPEN -> {
            }
            SFXDOORLOCKED -> {
                soundPool.play(soundDoorLocked, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXKEYCARD1, SFXKEYCARD2 -> {
            }
            SFXNUMBERPAD1 -> {
                soundPool.play(soundNumPad1, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXNUMBERPAD2 -> {
            }
            SFXOPENMECHA -> {
                soundPool.play(soundOpenMecha, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXWOOD, SFXFRIDGE, SFXWATER1 -> {
            }
            SFXWATER2 -> {
                soundPool.play(soundWater2, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXCLOSE2 -> {
                soundPool.play(soundClose2, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXCURTAIN, SFXDIAL -> {
            }
            SFXPAPER -> {
                soundPool.play(soundPaper, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXCUT -> {
                soundPool.play(soundCut, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXTEACUP -> {
                soundPool.play(soundTeaCup, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            SFXCRASH3 -> {
                soundPool.play(soundCrash3, 1.0f, 1.0f, 0, 0, 1.0f)
            }
            else -> println("SFX may be null")
        }
    }
}
