package com.mivovex.escapeleap

import android.content.res.Resources
import android.graphics.Color
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.MobileAds
import java.util.Timer

class MainActivity : AppCompatActivity() {

    //ad values
    private var adW = 320
    private var adH = 50

    //general objects
    lateinit var fl: FrameLayout
    private var pixelDensity = 1.0f

    //room views
    private var roomW = 750
    private var roomH = 774

    private var roomViewX = 0
    private var roomViewY = 0
    lateinit var roomView1: RoomView
    lateinit var roomView2: RoomView

    //blackview
    lateinit var blackViewFL: FrameLayout

    //arrows
    lateinit var moveBtnLeft: Button
    lateinit var moveBtnCenter: Button
    lateinit var moveBtnRight: Button

    //menu button
    lateinit var menuBtn: Button
    private val menuBtnDefaultAlpha = 0.0f

    //item boxes
    private var closeBtnWH = 0
    private var itemBoxY = 0
    private var itemBoxWH = 0
    lateinit var itemBox1: ItemBox
    lateinit var itemBox2: ItemBox
    lateinit var itemBox3: ItemBox
    lateinit var itemBox4: ItemBox
    lateinit var itemBox5: ItemBox
    lateinit var itemBox6: ItemBox
    lateinit var itemBox7: ItemBox

    //for sounds
    lateinit var soundPool: SoundPool
    private var soundPlay = 0
    private var soundCancel = 0
    private var soundGetItem = 0
    private var soundUseItem = 0
    private var soundItemOver = 0
    private var soundStoneDrag = 0
    private var soundDrawerWood = 0
    private var soundOpen1 = 0
    private var soundOpen2 = 0
    private var soundOpen3 = 0
    private var soundSwitch = 0
    private var soundDoorLocked = 0
    private var soundNumPad1 = 0
    private var soundOpenMecha = 0
    private var soundWater2 = 0
    private var soundClose2 = 0
    private var soundPaper = 0
    private var soundCut = 0
    private var soundTeaCup = 0
    private var soundCrash3 = 0
    private var soundCongratulations = 0

    //override funs where the app start to run
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //declear frame layout for the root view
        fl = FrameLayout(this)
        setContentView(fl) //the root view which contains all the view objects
        fl.setBackgroundColor(Color.BLACK)

        //preparation of the black view ==========================================
        blackViewFL = FrameLayout(this)

        //compute proper view sizes ====================================================================
        pixelDensity = Resources.getSystem().displayMetrics.density
        val scaledDPI = Resources.getSystem().displayMetrics.scaledDensity
        println("the pixel density is $pixelDensity and scale density is $scaledDPI")

        // Keeps the 320:50 banner ratio at full screen width, plus 1 to round up. At 1080 px wide:
        // 1080/320*50 = 168.75, giving 168 + 1 = 169.
        adH = (screenWpixelFloat() / 320.0f * 50.0f).toInt() + 1
        adW = screenWpixelInt()
        val xDPI: Float = Resources.getSystem().displayMetrics.xdpi
        closeBtnWH = (60 * pixelDensity).toInt()

        //create arrow move btns ==================================================================
        val moveBtnWidth = screenWpixelInt() / 4
        val moveBtnHeight = moveBtnWidth / 2

        moveBtnLeft = Button(this)
        moveBtnCenter = Button(this)
        moveBtnRight = Button(this)
        moveBtnLeft.setBackgroundResource(R.drawable.btnarrowleft)
        moveBtnCenter.setBackgroundResource(R.drawable.btnarrowdown2)
        moveBtnRight.setBackgroundResource(R.drawable.btnarrowright)
        // The tags let the one shared listener tell the three arrows apart.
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
        // Keeps the room's 750:774 ratio. At 1080 px wide: 1080*774/750 = 1114.56, giving 1114.
        roomH = screenWpixelFloat().times(774.0f).div(750.0f).toInt()
        var itemMinY = adH + roomH
        var itemMaxY = screenHpixelInt() - adH - moveBtnHeight
        val spaceY = (5 * pixelDensity).toInt()
        var spaceX = (5 * pixelDensity).toInt()
        // At density 3.0: 15*2 + 180 = 210 px.
        val differenceSpace = spaceY * 2 + (60 * pixelDensity).toInt()
        var itemSpaceY = itemMaxY - itemMinY
        //let the room view get adjusted so enough space is given for the itembox
        while (itemSpaceY < differenceSpace) {
            adW -= 10
            // Unlike the first computation, this has no +1, so the ratio is truncated here.
            adH = (adW / 320.0f * 50.0f).toInt()

            roomW -= 10
            roomH = (roomW / 750.0f * 774.0f).toInt()

            itemMinY = adH + roomH
            itemMaxY = screenHpixelInt() - adH - moveBtnHeight
            println("new room WH are $roomW x $roomH new adWH are $adW x $adH itemBox min MAX Y are $itemMinY to $itemMaxY")
            // Once the room is narrower than the screen, spaceX becomes the margin on each side of
            // the centered room.
            spaceX = (screenWpixelInt() / 2 - roomW / 2)
            itemSpaceY = itemMaxY - itemMinY
        }

        roomViewX = screenWpixelInt() / 2 - roomW / 2
        roomViewY = adH
        val roomParamS = FrameLayout.LayoutParams(roomW, roomH)
        roomParamS.topMargin = roomViewY
        roomParamS.leftMargin = roomViewX
        // FrameLayout draws later children on top, so roomView1 covers roomView2.
        fl.addView(roomView2, roomParamS)
        fl.addView(roomView1, roomParamS)

        //calculate item box size
        val boxWidth = itemSpaceY - spaceY * 2
        val boxHeight = (screenWpixelInt() - spaceX * 2 - spaceY * 7) / 8

        //prepare for the inventory boxes
        if (boxWidth < boxHeight)
            itemBoxWH = boxWidth
        else
            itemBoxWH = boxHeight

        //make the inventory boxes slightly smaller
        itemBoxWH = (itemBoxWH * 0.9f).toInt()
        // Splits the leftover width into 9 parts and keeps 80%, so the outer margins come out
        // larger than the gaps. At 1080 px with 100 px boxes: 280/9*0.8 = 24, and item1X = (1080 -
        // 800 - 168)/2 = 56.
        spaceX = ((screenWpixelInt() - itemBoxWH * 8) / 9.0f * 0.8f).toInt()

        val item1X = (screenWpixelInt() - itemBoxWH * 8 - (spaceX * 7)) / 2
        val item2X = item1X + itemBoxWH + spaceX
        val item3X = item1X + itemBoxWH * 2 + spaceX * 2
        val item4X = item1X + itemBoxWH * 3 + spaceX * 3
        val item5X = item1X + itemBoxWH * 4 + spaceX * 4
        val item6X = item1X + itemBoxWH * 5 + spaceX * 5
        val item7X = item1X + itemBoxWH * 6 + spaceX * 6
        val itemMenuX = item1X + itemBoxWH * 7 + (spaceX * 7)
        // Centers the row vertically between the room bottom and the top of the arrow buttons.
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
        // Alpha 0 only hides the menu button. It is still laid out and its listener still receives
        // taps.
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


        val arrowMoveBtnTopMargin = screenHpixelInt() - adH - moveBtnHeight
        // moveBtnHeight is half of moveBtnWidth, so this is the screen center minus half a button,
        // which centers the middle arrow. At 1080 px the buttons are 270 wide and start at 135,
        // 405 and 675.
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
        val firstTimePreferences = getSharedPreferences(SPFILENAME, 0)
        // These run on every launch, before the first-time check, so each start puts the player
        // back at direction "a", location "0" for both the current and the previous position.
        firstTimePreferences.edit().putString(DEFDIREC, "a").apply()
        firstTimePreferences.edit().putString(DEFLOCATION, "0").apply()
        firstTimePreferences.edit().putString(DEFPREVDIREC, "a").apply()
        firstTimePreferences.edit().putString(DEFPREVLOCATION, "0").apply()

        // initializeGame runs only while the first-time flag is still unset.
        if (getFlagStr(DEFFIRSTTIME) == NOFLAGSTR) {
            println("first open ever... so initialize game")
            initializeGame()
        }

        //prepare for ad
        MobileAds.initialize(this@MainActivity, OnCreateInitializationListener())

        val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        soundPool = SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build()
        // load returns an ID at once but decodes in the background, so a play issued before
        // loading finishes may not sound.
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

        adSetUp()

        println("no delay roomview!")
        // Timer runs DelayedTask on its own background thread 500 ms after onCreate, not on the UI
        // thread.
        Timer().schedule(DelayedTask(this), 500)
    }
}
