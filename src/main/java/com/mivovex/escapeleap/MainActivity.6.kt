package com.mivovex.escapeleap

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import org.xmlpull.v1.XmlPullParser
import java.util.Timer
import java.util.TimerTask

class MainActivity : AppCompatActivity() {

    /**
     * Set by watchTV1 and cleared only when the TV button goes back, so it stays true for as long
     * as the TV view is showing.
     */
    var TVBtnAlreadyPressed = false

    lateinit var roomView1: RoomView
    lateinit var roomView2: RoomView

    /**
     * Top offset of the room views. fadeAndGoBackToOldStyle positions and animates roomView2
     * relative to it.
     */
    private var roomViewY = 0
    /**
     * While false, the arrow and event touch listeners swallow every touch without acting on it.
     */
    var interactionEnabled = false

    @SuppressLint("ClickableViewAccessibility")
    fun arrowBtnPressedListener(whichBtn: View) {
        whichBtn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Returns true so that a blocked touch is still consumed and never reaches the
                // views underneath.
                if (!interactionEnabled) {
                    var wtfStr = "userInteraction disabled... sorry..."
                    println (wtfStr);
                    return true
                }
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        whichBtn.alpha = 0.3f
                    }
                    else if (event.action == MotionEvent.ACTION_UP) {
                        val prefs = getSharedPreferences(SPFILENAME, Context.MODE_PRIVATE)
                        val currentDirec = prefs.getString(DEFDIREC, "azaza")
                        val currentLocation = prefs.getString(DEFLOCATION, "78978")
                        whichBtn.alpha = 1f
                        // Directions turn in three separate rings of four: a-d, e-h and i-l. This
                        // button steps backwards within the ring, for example a to d and b to a.
                        // Any value not listed, including a missing preference, lands on "k".
                        if (whichBtn.tag == 1) { // for the right arrow btn (facing forward) CCW rotation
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
                            // The old direction is saved as the previous one before it is
                            // overwritten, and both locations are reset to "0".
                            prefs.edit().putString(DEFPREVDIREC, currentDirec).apply()
                            prefs.edit().putString(DEFPREVLOCATION, "0").apply()
                            prefs.edit().putString(DEFDIREC, destinationDirec).apply()
                            prefs.edit().putString(DEFLOCATION, "0").apply()
                            slideTo(1)
                        }
                        else if (whichBtn.tag == 2) {   // TV btn

                            // Leaving c5 turns off all six hexapad flags before the back move is
                            // resolved.
                            if (currentDirectionLocation == "c5") {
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
                            // These defaults are used if no GoBack tag in roominfo matches.
                            var destinationString = "0"
                            // GoBack only !!
                            val contxt = this@MainActivity.applicationContext
                            val roomInfoXML = contxt.resources.getXml(R.xml.roominfo)
                            // Scans the whole document for a start tag named direction plus
                            // location, for example "c" + "5" gives "c5", whose type is GoBack. If
                            // none matches, the loop stops at END_DOCUMENT.
                            while (roomInfoXML.eventType != XmlPullParser.END_DOCUMENT)
                            {
                                if(roomInfoXML.eventType == XmlPullParser.START_TAG &&
                                    roomInfoXML.name == currentDirec+currentLocation &&
                                    roomInfoXML.getAttributeValue(null, "type") == "GoBack")
                                {
                                    // A dest1 of "prev" sends the player back to the previous
                                    // direction instead of to a named one.
                                    destinationDirec = if(roomInfoXML.getAttributeValue(null, "dest1") == "prev") {
                                        prevDirectionOnly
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
                            // Closed on both paths, after the break and after the scan runs out.
                            roomInfoXML.close()

                            // The destination is stored before the fade starts, so it is already
                            // in place when updateScreen runs at the end of the animation.
                            prefs.edit().putString(DEFDIREC, destinationDirec).apply()
                            prefs.edit().putString(DEFLOCATION, destinationString).apply()

                            fadeBackTo(destinationDirec, destinationString)


                            // reset the watchTV btn setup - so that u can watch again...
                            TVBtnAlreadyPressed = false;

                            return true
                        }
                        else { // now for the remaining left arrow
                            // Steps forwards within the same rings, for example a to b and d to a.
                            // Any value not listed lands on "i".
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
     * A leftRight of 1 slides left and 3 slides right. roomView2 is laid out first so the slide
     * has something to bring in.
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


        // The screen updates when roomView1's animation ends, so the listener has to be attached
        // to the animation just started on it.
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




    fun fadeBackTo(direction: String, location: String) {

        layoutRoom(2)
        val slide1 = AnimationUtils.loadAnimation(applicationContext, R.anim.goback1)
        roomView1.startAnimation(slide1)
        val slide2 = AnimationUtils.loadAnimation(applicationContext, R.anim.goback2)
        roomView2.startAnimation(slide2)

        // Here the update waits for roomView2's animation, not roomView1's.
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

    fun fadeAndGoBackToOldStyle(direction: String, location: String)
    {
        layoutRoom(2)

        // roomView2 starts enlarged by 10% of the room width on each side, then shrinks back into place
        val offsetXpixel = (roomView1.width * 0.1f).toInt()
        // Vertical offset is 1.032 times the horizontal one. For a room width of 1000: offsetX
        // 100, offsetY 103, so the view is screen width + 200 by screen height + 206.
        val offsetYpixel = (1.032f * offsetXpixel).toInt()

        val newRoomView2Wpixel = screenWpixelInt() + offsetXpixel * 2
        val newRoomView2Hpixel = screenHpixelInt() + offsetYpixel * 2

        val newRoomView2Xpixel = - offsetXpixel
        // Placed above roomViewY by the offset so the enlarged view stays centred over the room.
        val newRoomView2Ypixel = roomViewY - offsetYpixel

        val newLayoutParams = RelativeLayout.LayoutParams( newRoomView2Wpixel, newRoomView2Hpixel)

        newLayoutParams.leftMargin = newRoomView2Xpixel
        newLayoutParams.topMargin = newRoomView2Ypixel


        roomView2.layoutParams = newLayoutParams
        roomView2.fitImgViewsToRoomView()

        roomView2.alpha = 0.1f

        val fadeIn1 = ObjectAnimator.ofFloat(roomView2, View.ALPHA, 0f, 1f).setDuration(300L)
        val fadeOut2 = ObjectAnimator.ofFloat(roomView1, View.ALPHA, 1f, 0f).setDuration(300L)
        // X goes from -offsetX back to 0 while the scale drops from 1.1 to 1.0, all over the same
        // 300 ms.
        val transX = ObjectAnimator.ofFloat(roomView2, View.X, - offsetXpixel.toFloat(), 0f).setDuration(300L) // must pass a negative value to make it go left...
        val transY = ObjectAnimator.ofFloat(roomView2, View.Y, (roomViewY - offsetYpixel).toFloat(), roomViewY.toFloat()).setDuration(300L)

        val scaleX = ObjectAnimator.ofFloat(roomView2, View.SCALE_X, 1.1f, 1.0f).setDuration(300L)
        val scaleY = ObjectAnimator.ofFloat(roomView2, View.SCALE_Y, 1.1f, 1.0f).setDuration(300L)

        fadeIn1.start()
        fadeOut2.start()
        transX.start()
        transY.start()
        scaleX.start()
        scaleY.start()


        // A TimerTask runs on the Timer's own thread, not the main thread.
        var fadeAndGoBackToOldStyleTask = object : TimerTask() {
            override fun run() {
                updateScreen()

            }
        }
        // Fires at 400 ms, 100 ms after the 300 ms animators finish.
        Timer().schedule(fadeAndGoBackToOldStyleTask, 400L)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun eventViewListener(whichEventV: EventView) {
        whichEventV.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Disabled touches are consumed without dimming the view.
                if (!interactionEnabled) {
                    return true
                }
                if (event.action == MotionEvent.ACTION_DOWN) {
                    whichEventV.alpha = 0.3f
                } else if (event.action == MotionEvent.ACTION_UP) {
                    whichEventV.alpha = 1f
                }
                return true
            }
        })
    }



    fun watchTV1() {
        // Already pressed only logs. The rest of the method still runs.
        if (TVBtnAlreadyPressed) {
            println ("TV Btn Already Pressed!")
        }
        TVBtnAlreadyPressed = true
        // Touches stay blocked after the TV starts. The timer below only logs.
        interactionEnabled = false
        playSFX(SFXPLAY)
        roomView1.addImgView("c2b", this)

        // updating the current direction
        setDirecLocation("c", "1")
        val watchTVLKTask = object : TimerTask() {
            override fun run() {
                println ("the watching TV Timer task is actually done!")

            }
        }
        Timer().schedule(watchTVLKTask, 1000L)
    }

    fun watchTV2() {
        // roomView1 is cleaned up before updateScreen redraws it.
        roomView1.cleanup()
        updateScreen()
        interactionEnabled = false
        val watchTV2LKTask = object : TimerTask() {
            override fun run() {
                println ("the watching TV 2 ---- Timer task is actually done!")

            }
        }
        Timer().schedule(watchTV2LKTask, 1000L)
    }

    // cycles through the letters; anything after the last one wraps back to "A"
    fun nextLetterInnBathChair (letter: String): String {
        // Any letter not listed, including an empty string, returns "A".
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
     * Cycles A B C D E H I K L M R S T, then wraps back to "A". Unknown letters also give "A".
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


}
