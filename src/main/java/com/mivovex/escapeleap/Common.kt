/*
 * Holds the game's shared constants: the preference file name and keys for saved location,
 * direction, first-run state, puzzle flags and seven item boxes. It also holds the sound-effect
 * keys and the translationZ layers that order overlapping views. randomColor builds a
 * half-transparent random colour.
 */
package com.mivovex.escapeleap

import android.graphics.Color
import java.util.Random

val debugMode = false

/**
 * The package name passed to getIdentifier when drawables are looked up by name, as BigItemView
 * does.
 */
val PACKAGENAMESTR = "com.mivovex.escapeleap"

/**
 * Keys below are plain strings, so two constants with the same text would address the same entry.
 */
val SPFILENAME = "CommonSharedPreference"      //"the Name of save data file"
val DEFPREVLOCATION = "DefaultPreviousLocation"         //Location
val DEFLOCATION = "DefaultLocation"         //Location
val DEFPREVDIREC = "DefaultPreviousDirection"   //Direction
val DEFDIREC = "DefaultFacingDirection"   //Direction
val DEFFIRSTTIME = "FirstTime"

val NOFLAGSTR = "NoFlag"
val FLAGSEEDSET = "SeedSet"
val FLAGWATERFED = "WaterFed"
val FLAGWINDBLOWN = "WindBlown"
val FLAGFLOWERBLOOM = "FlowerBloom"
val FLAGFLOWERINVASE = "FlowerInVase"
val FLAGCOLORBTNSOLVED = "ColorBtnSolved"
val FLAGFIVEDIGITSSOLVED = "FiveDigitsSolved"
val FLAGTRIANGLESOLVED = "TriangleSolved"
val FLAGCUBESALLINPOSITION = "CubesAllInPosition"
val FLAGCUSHIONMOVED = "CushionMoved"
val FLAGLIGHTON = "LightOn"
val FLAGPROPELLERSET = "PropellerSet"
val FLAGBLUEPOTOPENED = "BluePotOpened"

val FLAGPHOTO8SET = "Photo8Set"
val FLAGCLOCKOPENED = "ClockOpened"
val FLAGARROWBOXOPENED = "ArrowBoxOpened"
val FLAGHEXAPAD1ON = "HexaPad1On"
val FLAGHEXAPAD2ON = "HexaPad2On"
val FLAGHEXAPAD3ON = "HexaPad3On"
val FLAGHEXAPAD4ON = "HexaPad4On"
val FLAGHEXAPAD5ON = "HexaPad5On"
val FLAGHEXAPAD6ON = "HexaPad6On"
val FLAGCUBESETTOPLEFT = "CubeSetTopLeft"
val FLAGCUBESETTOPRIGHT = "CubeSetTopRight"
val FLAGCUBESETBOTTOMLEFT = "CubeSetBottomLeft"
val FLAGCUBESETBOTTOMRIGHT = "CubeSetBottomRight"
val FLAGHANDLEATTACHED = "HandleAttached"
val OPENMENUFIRSTTIME = "OpenedMenuFirstTime"

/**
 * One key per item box slot, numbered 1 to 7.
 */
val DEFITEM1 = "ItemBox1"
val DEFITEM2 = "ItemBox2"
val DEFITEM3 = "ItemBox3"
val DEFITEM4 = "ItemBox4"
val DEFITEM5 = "ItemBox5"
val DEFITEM6 = "ItemBox6"
val DEFITEM7 = "ItemBox7"

//SFX
val SFXPLAY = "PlaySfxPlay"
val SFXCUT = "PlaySfxCut"
val SFXSWITCH = "PlaySfxSwitch"
val SFXDIAL = "PlaySfxDial"
val SFXCLOSE = "PlaySfxClose"
val SFXCLOSE2 = "PlaySfxClose2"
val SFXOPEN1 = "PlaySfxOpen1"
val SFXOPEN2 = "PlaySfxOpen2"
val SFXOPEN3 = "PlaySfxOpen3"
val SFXOPEN4 = "PlaySfxOpen4"
val SFXFRIDGE = "PlaySfxFridge"
val SFXCURTAIN = "PlaySfxCurtain"
val SFXDRAWERWOOD = "PlaySfxDrawerWood"
val SFXWATER1 = "PlaySfxWater1"
val SFXWATER2 = "PlaySfxWater2"
val SFXCRANK = "PlaySfxCrank"
val SFXCRASH3 = "PlaySfxCrash3"
val SFXCUSHION = "PlaySfxCushion"
val SFXNUMBERPAD1 = "PlaySfxNumberPad1"
val SFXNUMBERPAD2 = "PlaySfxNumberPad2"
val SFXDOOROPEN = "PlaySfxDoorOpen"
val SFXDOORLOCKED = "PlaySfxDoorLocked"
val SFXDRAWERLOCKED = "PlaySfxDrawerLocked"
val SFXPAPER = "PlaySfxPaper"
val SFXKEYCARD1 = "PlaySfxKeyCard1"
val SFXKEYCARD2 = "PlaySfxKeyCard2"
val SFXTEACUP = "PlaySfxTeaCup"
val SFXGETITEM = "PlaySfxGetItem"
val SFXUSEITEM = "PlaySfxUseItem"
val SFXITEMOVER = "PlaySfxItemOver"
val SFXWOOD = "PlaySfxWood"
val SFXOPENMECHA = "PlaySfxOpenMecha"
val SFXCANCEL = "PlaySfxCancel"
val SFXSTONEDRAG = "PlaySfxStoneDrag"
val SFXCONGRATULATIONS = "PlaySfxCongratulations"

//Transの初期値設定
val TRANSZROOM1: Float = 4f
/**
 * Higher translationZ draws above lower siblings, so the stack runs room 2 (3), room 1 (4), normal
 * item box (5), black view (10), ad rect (11), big item backdrop (15) and image (16), open item
 * box (20), then movie (30).
 */
val TRANSZROOM2: Float = 3f
val TRANSZBLACKVIEW: Float = 10f
val TRANSZADMOBRECT: Float = 11f
val TRANSZBIGITEMBOXBLACKBG: Float = 15f
val TRANSZBIGITEMBOXITEMIMG: Float = 16f

val TRANSZMOVIE: Float = 30f
val TRANSZITEMBOXNORMAL: Float = 5f
val TRANSZITEMBOXOPEN: Float = 20f

/**
 * Makes a new Random on each call and returns an ARGB int with alpha fixed at 122, which is about
 * 48% opaque.
 */
fun randomColor(): Int {
    val rand = Random()
    // nextInt(255) yields 0 to 254, so a channel never reaches 255; for example, draws of 200, 10
    // and 254 give argb(122, 200, 10, 254).
    return Color.argb(122, rand.nextInt(255), rand.nextInt(255), rand.nextInt(255))
}
