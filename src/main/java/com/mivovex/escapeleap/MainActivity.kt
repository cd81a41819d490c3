package com.mivovex.escapeleap

import android.media.SoundPool
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

class MainActivity : AppCompatActivity(){

    // Declare views
    lateinit var fl:FrameLayout
    lateinit var moveBtnLeft:Button
    lateinit var moveBtnCenter:Button
    lateinit var moveBtnRight:Button
    lateinit var menuBtn: Button


    // Room views
    lateinit var roomView1: RoomView
    lateinit var roomView2: RoomView

    /**
     * Three slots, and unlike the other entry lists the elements are nullable, so a slot can hold
     * null.
     */
    var triangleList = mutableListOf<Int?>(0,0,0)

    //SOUND
    lateinit var soundPool: SoundPool
    /**
     * Each holds the sound id returned when a sound is loaded into soundPool, and stays 0 until
     * then.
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

    //TV Button Pressed
    var TVBtnAlreadyPressed = false

    /**
     * Null means no item box is selected.
     */
    var selectedItemBox:ItemBox? = null

    // Last door opened
    var finalDoorOpened = false

    // Lists of entered puzzle values
    var timePadList = mutableListOf("A","A","A","A")

    /**
     * Six entries, all starting at 0.
     */
    var hexaPadList = mutableListOf<Int>(0,0,0,0,0,0)

    /**
     * Nine entries, all starting at 0.
     */
    var arrowPadList = mutableListOf<Int>(0,0,0,0,0,0,0,0,0)

    /**
     * Five digits, all starting at 0.
     */
    var fiveDigitList = mutableListOf<Int>(0,0,0,0,0)

    /**
     * Three entries, all starting at 0.
     */
    var colorBtnList = mutableListOf<Int>(0,0,0)

    var interactionEnabled = true

    // Loaded ads
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Null while no rewarded ad is loaded.
     */
    private var mRewardedAd: RewardedAd? = null


    // Pixel density and ad size
    var adW = 320
    var adH = 50
    var pixelDensity = 1f 


    /**
     * The menu button's resting opacity; 0.8 leaves it slightly see-through.
     */
    val menuBtnDefaultAlpha = 0.8f

    var closeBtnWH = 100
    var itemBoxWH = 50
    var itemBoxY = 0
    /**
     * Base room size of 750 by 774; roomViewX and roomViewY start at 0 until the room views are
     * placed.
     */
    var roomW = 750
    var roomH = 774
    var roomViewX = 0
    var roomViewY = 0

    lateinit var blackViewFL: FrameLayout

    // Get ItemBoxes variable
    lateinit var itemBox1:ItemBox
    lateinit var itemBox2:ItemBox
    lateinit var itemBox3:ItemBox
    lateinit var itemBox4:ItemBox
    lateinit var itemBox5:ItemBox
    lateinit var itemBox6:ItemBox
    lateinit var itemBox7:ItemBox





    // Hint array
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
     val IMOBILE_BANNER_MID = "IMOBILE_MID"
     val IMOBILE_BANNER_SID = "IMOBILE_SID"

}
