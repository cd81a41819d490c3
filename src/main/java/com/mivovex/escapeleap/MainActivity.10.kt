package com.mivovex.escapeleap

import android.content.Intent
import android.media.SoundPool
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

class MainActivity : AppCompatActivity() {

    /**
     * Calling playSFX before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var soundPool: SoundPool
    /**
     * Each sound id stays 0 until it is assigned.
     */
    private var soundGetItem: Int = 0
    private var soundPlay: Int = 0
    private var soundCancel: Int = 0
    private var soundItemOver: Int = 0
    private var soundUseItem: Int = 0
    private var soundDrawerWood: Int = 0
    private var soundStoneDrag : Int = 0
    private var soundOpen1: Int = 0
    private var soundOpen2 : Int = 0
    private var soundOpen3 : Int = 0
    private var soundSwitch: Int = 0
    private var soundClose2: Int = 0
    private var soundCongratulations: Int = 0
    private var soundDoorLocked: Int = 0

    private var soundNumPad1: Int = 0

    private var soundOpenMecha: Int = 0

    private var soundWater2: Int = 0

    private var soundPaper: Int = 0

    private var soundCut: Int = 0

    private var soundTeaCup: Int = 0

    private var soundCrash3: Int = 0

    /**
     * Always returns 28.0, whatever the device or locale.
     */
    fun textSizeAdjustment(): Float {
        val defaultFontSize = 28.0f

        return defaultFontSize
    }

    fun congratsMoreAppsListener(whichBtn: View) {
        whichBtn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Dimming to 0.3 marks the press. ACTION_UP restores full opacity.
                    whichBtn.alpha = 0.3f
                } else if (event.action == MotionEvent.ACTION_UP) {
                    // The link opens on any ACTION_UP, even when the finger was lifted outside the
                    // button.
                    whichBtn.alpha = 1.0f

                    val googlePlay = Intent(
                            Intent.ACTION_VIEW,
                            Uri
                                    .parse("https://play.google.com/store/apps/developer?id=Sample+Developer")
                    )
                    // startActivity throws when no installed app can handle the intent. Catching
                    // it turns that case into a toast instead of a crash.
                    try {
                        startActivity(googlePlay)
                    } catch (e: Exception) {
                        // Only an exact match with Locale.JAPAN (ja_JP) gets the Japanese text.
                        // Other Japanese locales fall back to English.
                        if (Locale.getDefault() == Locale.JAPAN) {
                            Toast.makeText(this@MainActivity, "Google Play が開けません", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(this@MainActivity, "Unable to open Google Play", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                // Returning true consumes ACTION_DOWN, which is what keeps ACTION_UP coming to
                // this listener. It also means any click listener on the button never fires.
                return true
            }
        })
    }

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
                        // Same exact Locale.JAPAN check as the Google Play button, so other
                        // Japanese locales see English.
                        if (Locale.getDefault() == Locale.JAPAN) {
                            Toast.makeText(this@MainActivity, "Twitter が開けません", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(this@MainActivity, "Unable to openTwitter", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                // Returning true consumes ACTION_DOWN so that ACTION_UP still arrives here. Any
                // click listener on the button never fires.
                return true
            }
        })
    }

    /**
     * A null or unrecognised name reaches the else branch and only logs, so nothing plays. Every
     * soundPool.play call uses priority 0, no looping (0) and normal playback rate (1.0). The two
     * volumes are left and right.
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
