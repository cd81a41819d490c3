/*
 * Handles taps on hotspot views laid over a room in an escape game and turns each tap into a
 * change of game state on the owning MainActivity. On a finger lift it branches on the view's
 * eventName and reads extra data from the same view, such as destinations, eventID, item names and
 * sound names. Each branch may move the player, give or use items, play sounds or movies, advance
 * a puzzle's counters, or set flags. Puzzle progress lives in lists and flags on the activity, so
 * it persists across taps. Most branches end with updateScreen, and a few finish their effect
 * later through tasks scheduled on the activity's taskTimer.
 */
package com.mivovex.escapeleap

import android.view.MotionEvent
import android.view.View

/**
 * Each instance is bound to one EventView and reads that view's event data on every tap. As an
 * EventViewListener it is handed to the delayed timer tasks in place of the activity itself.
 */
class EventViewTouchListener internal constructor(private val mainActivity: MainActivity, private val eventView: EventView) : View.OnTouchListener, EventViewListener {

    /**
     * Exposes the activity through the EventViewListener interface, so code that holds only this
     * listener, such as the scheduled tasks, can reach the game state.
     */
    override val activity: MainActivity get() = mainActivity

    /**
     * Every path returns true, so each touch is consumed and no other handler sees it. Only
     * ACTION_UP does any work, so a tap fires once, when the finger lifts. Branches that return
     * early skip the shared updateScreen call at the end.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {

        // While the activity has interaction turned off, for example during an animation, taps are
        // swallowed without changing any state.
        if (!mainActivity.interactionEnabled) {
            println("userInteraction disabled... sorry...")
            return true
        }



        if (event.action == MotionEvent.ACTION_UP) {
            println("event view " + eventView.eventName + " pressed!")

            // A plain move. The current spot is saved as the previous one only when the current
            // location is "0", before the new destination overwrites it.
            if (eventView.eventName == "Move") {

                val prevDirection = mainActivity.getCurrentDirectionOnly()
                val prevLocation = mainActivity.getCurrentLocationOnly()
                if (prevLocation == "0" && prevDirection != null) {
                    println("currnet location only is 0 so set prev location")
                    mainActivity.setPrevDirecLocation(prevDirection, prevLocation)
                }

                //if pass through special room with sfx, play it
                val sfxFile = eventView.sfxToPlay
                // "None" is treated the same as no sound, so views with no special sound can carry
                // that value.
                if (sfxFile != null && sfxFile != "None") {
                   mainActivity.playSFX(sfxFile)
                }

                val d1 = eventView.destinationDirec
                val d2 = eventView.destinationLoc


                println("this event view  says we want to go to " + d1 + " " + d2)
                // If either destination is missing, nothing moves. Control then falls to the
                // shared updateScreen at the end, which redraws the unchanged room.
                if (d1 != null && d2 != null) {
                    mainActivity.setDirecLocation(d1, d2)

                    // When dontFade is "1", the new room is drawn at once instead of fading in. In
                    // both cases the location has already been set.
                    if (eventView.dontFade == "1") {
                        mainActivity.updateScreen()
                        return true

                    }
                    mainActivity.fadeInTo(d1, d2)
                    return true


                } else {
                    println("oh no! dest1 or 2 is null!")
                }

            } else if (eventView.eventName == "MoveWithSound") {
                val soundID = eventView.eventID
                // Only sound id 1 is known. Any other id logs a message, but the move still
                // happens.
                if (soundID != null && soundID == 1)
                {
                    mainActivity.playSFX(SFXCUSHION)
                } else {
                    println("dont know this sound id " + eventView.eventID);
                }


                val prevDirection = mainActivity.getCurrentDirectionOnly()
                val prevLocation = mainActivity.getCurrentLocationOnly()
                if (prevLocation == "0" && prevDirection != null) {
                    println("currnet location only is 0 so set prev location")
                    mainActivity.setPrevDirecLocation(prevDirection, prevLocation)
                }

                val d1 = eventView.destinationDirec
                val d2 = eventView.destinationLoc


                println("this event view  says we want to go to " + d1 + " " + d2)
                if (d1 != null && d2 != null) {
                    mainActivity.setDirecLocation(d1, d2)
                } else {
                    println("oh no! dest1 or 2 is null!")
                }
                // This branch does not return, so the screen is redrawn here and again by the
                // shared updateScreen at the end.
                mainActivity.updateScreen()


            } else if (eventView.eventName == "GetItem") {
                println("i am supposed to get " + eventView.itemToGet)
                // The item name comes from the view, and the branch returns before the shared
                // redraw.
                mainActivity.getItemWithEffect(eventView.itemToGet)

                return true

            } else if (eventView.eventName == "WatchTV") {
                mainActivity.watchTV1()
                return true
            } else if (eventView.eventName == "DoorLocked") {
                mainActivity.playSFX(SFXDOORLOCKED)
            } else if (eventView.eventName == "LockedDoor") {
                mainActivity.playSFX(SFXDOORLOCKED)
            } else if (eventView.eventName == "FinalStairs") {
                // The finalDoorOpened flag stops repeated taps from adding the image again and
                // scheduling a second timer task while the first is still pending.
                if (mainActivity.finalDoorOpened) {
                    println("final door already opening!")
                    return true
                }

                mainActivity.finalDoorOpened = true
                mainActivity.roomView1.addImgView("a0g", mainActivity)
                // The activity's java.util.Timer runs the task on its background thread after
                // 2000 ms, not on the UI thread.
                mainActivity.taskTimer.schedule(EventViewTask1(this), 2000)
                return true

            } else if (eventView.eventName == "FinalDoor") {
                // The door opens only while the selected inventory box holds FinalKey. With no
                // selected box or an empty one, the safe-call chain yields null and the locked
                // sound plays.
                if (mainActivity.selectedItemBox?.itemInside?.name == "FinalKey") {
                    if (mainActivity.finalDoorOpened) {
                        println("final door already opening!")
                        return true
                    }
                    // This uses the same guard flag as FinalStairs, so once either final event has
                    // started, both ignore further taps.
                    mainActivity.finalDoorOpened = true
                    mainActivity.roomView1.addImgView("d4b",mainActivity)
                    mainActivity.playSFX(SFXDOOROPEN)
                    mainActivity.taskTimer.schedule(EventViewTask2(this), 2000)
                    return true
                } else {
                    mainActivity.playSFX(SFXDOORLOCKED)
                    println("yuou need a key!")
                }

            } else if (eventView.eventName == "Clock") {
                val eventID = eventView.eventID
                // eventID 1 moves to e/1 and plays ClockBefore. Any other id, including null,
                // moves to a/1 and plays ClockAfter.
                if (eventID != null && eventID == 1) {
                    mainActivity.setDirecLocation("e", "1")
                    mainActivity.playMovie("ClockBefore")
                }
                else {
                    mainActivity.setDirecLocation("a", "1")
                    mainActivity.playMovie("ClockAfter")
                }
            } else if (eventView.eventName == "TimePad") {
                val eventID = eventView.eventID
                // The eventID picks the letter slot: 1 goes to slot 0, 2 to slot 1, 3 to slot 2,
                // and anything else, including null, to slot 3. The tapped slot is replaced by
                // nextLetterLeapTime of its current value.
                if (eventID == null || eventID != 1 && eventID != 2 && eventID != 3) {
                   mainActivity.timePadList[3] = mainActivity.nextLetterLeapTime(mainActivity.timePadList[3])
                } else if (eventID == 3) {
                    mainActivity.timePadList[2] = mainActivity.nextLetterLeapTime(mainActivity.timePadList[2])
                } else if (eventID == 2) {
                    mainActivity.timePadList[1] = mainActivity.nextLetterLeapTime(mainActivity.timePadList[1])
                } else {
                    mainActivity.timePadList[0] = mainActivity.nextLetterLeapTime(mainActivity.timePadList[0])
                }

                // The puzzle is solved when the four slots read T, I, M, E. The flag is set before
                // the redraw and before openWithDelaySound, so the redraw already sees the puzzle
                // as solved.
                if (mainActivity.timePadList[0] == "T" && mainActivity.timePadList[1] == "I" && mainActivity.timePadList[2] == "M" && mainActivity.timePadList[3] == "E") {
                    mainActivity.setFlag(FLAGCLOCKOPENED, "1")
                    mainActivity.updateScreen()
                    mainActivity.playSFX(SFXUSEITEM)
                    mainActivity.openWithDelaySound("a1a", "a1b", FLAGCLOCKOPENED, SFXOPENMECHA)
                    return true
                }
                mainActivity.playSFX(SFXPLAY)


            } else if (eventView.eventName == "TriangleNumbers") {

                // Once the flag is "1", the digit wheels are frozen and taps do nothing.
                if (mainActivity.getFlagStr(FLAGTRIANGLESOLVED) == "1") {
                    println("you already solved tri num!")
                    return true
                }

                // eventID counts from 1 and picks a wheel at index eventID - 1. A wheel cycles
                // through 0 to 9: tapping it at 9 makes it 10, which is reset to 0.
                mainActivity.triangleList[eventView.eventID!! - 1]++
                if (mainActivity.triangleList[eventView.eventID!! - 1] > 9) {
                    mainActivity.triangleList[eventView.eventID!! - 1] = 0
                }
                mainActivity.updateScreen()

                // The check runs after every tap, so the lock opens as soon as the three wheels
                // read 8, 9, 5, in whatever order they were turned.
                if (mainActivity.triangleList[0] == 8 && mainActivity.triangleList[1] == 9 && mainActivity.triangleList[2] == 5) {
                    mainActivity.playSFX(SFXUSEITEM)
                    mainActivity.openWithDelaySound("d3a", "d3c", FLAGTRIANGLESOLVED, SFXOPEN3)
                    return true
                }
                mainActivity.playSFX(SFXPLAY)


            }  else if (eventView.eventName == "FivePad") {

                if (mainActivity.getFlagStr(FLAGFIVEDIGITSSOLVED) == "1") {
                    println("you already solved five pad!")
                    return true
                }
                // This is the same 0 to 9 wheel scheme as the triangle lock, across five wheels
                // chosen by eventID - 1.
                mainActivity.fiveDigitList[eventView.eventID!! - 1]++
                if (mainActivity.fiveDigitList[eventView.eventID!! - 1] > 9) {
                    mainActivity.fiveDigitList[eventView.eventID!! - 1] = 0
                }
                mainActivity.updateScreen()

                // The lock opens when the wheels read 0, 2, 8, 5, 3.
                if (mainActivity.fiveDigitList[0] == 0 && mainActivity.fiveDigitList[1] == 2 &&
                        mainActivity.fiveDigitList[2] == 8 && mainActivity.fiveDigitList[3] == 5 && mainActivity.fiveDigitList[4] == 3) {
                   mainActivity.playSFX(SFXUSEITEM)
                   mainActivity.openWithDelaySound("b2a", "b2b", FLAGFIVEDIGITSSOLVED, SFXOPENMECHA)
                    return true
                }

                mainActivity.playSFX(SFXPLAY)


            } else if (eventView.eventName == "ColorPad") {

                if (mainActivity.getFlagStr(FLAGCOLORBTNSOLVED) == "1") {
                    println("you already solved color btn!")
                    return true
                }


                // These are three buttons, each cycling 0 to 9 the same way. The code opens when
                // they read 2, 1, 5.
                mainActivity.colorBtnList[eventView.eventID!! - 1]++
                if (mainActivity.colorBtnList[eventView.eventID!! - 1] > 9) {
                    mainActivity.colorBtnList[eventView.eventID!! - 1] = 0
                }
                mainActivity.updateScreen()

                if (mainActivity.colorBtnList[0] == 2 && mainActivity.colorBtnList[1] == 1 && mainActivity.colorBtnList[2] == 5) {
                   mainActivity.playSFX(SFXUSEITEM)
                   mainActivity.openWithDelaySound("b4a", "b4b", FLAGCOLORBTNSOLVED, SFXOPEN2)
                    return true
                }
               mainActivity.playSFX(SFXPLAY)


            } else if (eventView.eventName == "ClosedPot") {
                mainActivity.playSFX(SFXTEACUP)


            } else if (eventView.eventName == "HexaPad") {
                if (mainActivity.getFlagStr(FLAGBLUEPOTOPENED) == "1") {
                    println("you alrady solved Hexa Pad!")
                    return true
                }

                mainActivity.playSFX(SFXNUMBERPAD1)


                // eventID 1 to 5 light the matching pad flag, and any other id, including null,
                // lights pad 6. Pads stay lit until the puzzle is solved.
                if (eventView.eventID == null || eventView.eventID != 1 && eventView.eventID != 2 && eventView.eventID != 3
                        && eventView.eventID != 4 && eventView.eventID != 5) {
                   mainActivity.setFlag(FLAGHEXAPAD6ON,"1")
                } else if (eventView.eventID == 5) {
                    mainActivity.setFlag(FLAGHEXAPAD5ON,"1")

                } else if (eventView.eventID == 4) {
                    mainActivity.setFlag(FLAGHEXAPAD4ON,"1")

                } else if (eventView.eventID == 3) {
                    mainActivity.setFlag(FLAGHEXAPAD3ON,"1")
                } else if (eventView.eventID == 2) {
                    mainActivity.setFlag(FLAGHEXAPAD2ON,"1")
                }
                else {
                    mainActivity.setFlag(FLAGHEXAPAD1ON,"1")

                }
                // The newest press goes in at index 0, so the list is read newest first. A null
                // eventID is stored as 6, which matches the flag choice above.
                mainActivity.hexaPadList.add(0, eventView.eventID ?: 6)
                var i = 0
                val nb = mainActivity.hexaPadList.size
                while (i < nb) {
                    if (i > 5) {
                        mainActivity.hexaPadList.removeAt(i)
                    }
                    i++
                }

                // Read newest first, the last six presses must be 4, 1, 5, 2, 3, 6. In the order
                // they were tapped, that is 6, 3, 2, 5, 1, 4.
                if (mainActivity.hexaPadList[0] == 4 && mainActivity.hexaPadList[1] == 1 &&
                        mainActivity.hexaPadList[2] == 5 && mainActivity.hexaPadList[3] == 2 && mainActivity.hexaPadList[4] == 3
                        && mainActivity.hexaPadList[5] == 6) {
                    println("open the wessen!")
                    mainActivity.updateScreen()
                    mainActivity.openWithDelaySound("c2", "c3a", FLAGBLUEPOTOPENED, SFXOPEN1)
                    // On success all six pad lights are cleared, and the solved flag blocks
                    // further input.
                    mainActivity.removeFlag(FLAGHEXAPAD1ON)
                    mainActivity.removeFlag(FLAGHEXAPAD2ON)
                    mainActivity.removeFlag(FLAGHEXAPAD3ON)
                    mainActivity.removeFlag(FLAGHEXAPAD4ON)
                    mainActivity.removeFlag(FLAGHEXAPAD5ON)
                    mainActivity.removeFlag(FLAGHEXAPAD6ON)


                    return true
                }

            } else if (eventView.eventName == "LightSwitch") {
                mainActivity.playSFX(SFXSWITCH)

                // This toggles the light. Turning it off makes the flower bloom if seeds are set
                // and water is fed. Turning it on removes any bloom. Together with the FlowerPot
                // branch, bloom needs seeds, water and the light off, whichever of these comes
                // last.
                if (mainActivity.getFlagStr(FLAGLIGHTON) == "1") {
                    mainActivity.removeFlag(FLAGLIGHTON)
                    if (mainActivity.getFlagStr(FLAGSEEDSET) == "1" && mainActivity.getFlagStr(FLAGWATERFED) == "1") {
                        mainActivity.setFlag(FLAGFLOWERBLOOM,"1")
                    }
                } else {
                    mainActivity.setFlag(FLAGLIGHTON,"1")
                    mainActivity.removeFlag(FLAGFLOWERBLOOM)
                }

            } else if (eventView.eventName == "SetPhoto8") {
                if (mainActivity.selectedItemBox?.itemInside?.name == "Photo8") {


                    // The photo is placed with a lit image or a dark image, depending on the light
                    // flag at the time of use.
                    if (mainActivity.getFlagStr(FLAGLIGHTON) == "1") {
                       mainActivity.useItem(mainActivity.selectedItemBox?.itemInside?.name, FLAGPHOTO8SET, "d2d", SFXUSEITEM)
                    }
                    else {
                        mainActivity.useItem(mainActivity.selectedItemBox?.itemInside?.name, FLAGPHOTO8SET, "d2b", SFXUSEITEM)
                    }
                    mainActivity.taskTimer.schedule(EventViewTask3(this), 2000)
                    return true
                }
            } else if (eventView.eventName == "LockedDrawers") {
                val eventID = eventView.eventID
                // eventID 1 opens drawer view d/5, and any other id opens d/6. Both drawers stay
                // locked until the triangle puzzle is solved.
                if (eventID == null || eventID != 1) {
                    if (mainActivity.getFlagStr(FLAGTRIANGLESOLVED) == "1") {
                        mainActivity.setDirecLocation("d", "6")
                        mainActivity.playSFX(SFXDRAWERWOOD)
                    } else {
                        mainActivity.playSFX(SFXDOORLOCKED)
                    }
                } else {
                    if (mainActivity.getFlagStr(FLAGTRIANGLESOLVED) == "1") {
                        mainActivity.setDirecLocation("d", "5")
                        mainActivity.playSFX(SFXDRAWERWOOD)
                    } else {
                        mainActivity.playSFX(SFXDOORLOCKED)
                    }
                }

            } else if (eventView.eventName == "Helicopter") {
                // Either propeller item is accepted. The follow-up task runs after 1000 ms, which
                // is shorter than the 2000 ms the other delayed events use.
                if (mainActivity.selectedItemBox?.itemInside?.name == "Propeller1" || mainActivity.selectedItemBox?.itemInside?.name == "Propeller2") {


                    mainActivity.useItem(mainActivity.selectedItemBox?.itemInside?.name, FLAGPROPELLERSET, "d4b", SFXUSEITEM)
                    mainActivity.taskTimer.schedule(EventViewTask4(this), 1000)
                    return true
                }
                else
                {
                    println("you need a propeller!")
                }
            }  else if (eventView.eventName == "CubeSpace") {
                if (mainActivity.getFlagStr(FLAGCUBESALLINPOSITION) == "1") {
                   println("you alrady solved cubes!")
                   return true
                }
               var letter = ""
               var number = 0

               // The selected cube sets a letter for the image suffix and a number for the slot
               // flag. For example, A gives b and 1, and D gives e and 4. With no cube selected,
               // letter stays empty and number stays 0.
               if (mainActivity.selectedItemBox?.itemInside?.name == "CubeA1" || mainActivity.selectedItemBox?.itemInside?.name == "CubeA2") {
                   letter = "b"
                   number = 1
               }  else if (mainActivity.selectedItemBox?.itemInside?.name == "CubeB1" || mainActivity.selectedItemBox?.itemInside?.name == "CubeB2") {
                   letter = "c"
                   number = 2
               } else if (mainActivity.selectedItemBox?.itemInside?.name == "CubeC1" || mainActivity.selectedItemBox?.itemInside?.name == "CubeC2") {
                   letter = "d"
                   number = 3
               } else if (mainActivity.selectedItemBox?.itemInside?.name == "CubeD1" || mainActivity.selectedItemBox?.itemInside?.name == "CubeD2") {
                   letter = "e"
                   number = 4
               }
               var slotFlag = FLAGCUBESETTOPRIGHT
               var slotImgName = "e6"

               // eventID picks the slot: 1 is top right (e6), 2 is bottom right (e7), 3 is bottom
               // left (e4), and anything else, including null, is top left (e3).
               if (eventView.eventID ==1) {
                   slotFlag =  FLAGCUBESETTOPRIGHT
                   slotImgName = "e6"
               } else if (eventView.eventID ==2) {
                   slotFlag =  FLAGCUBESETBOTTOMRIGHT
                   slotImgName = "e7"
               } else if (eventView.eventID ==3) {
                   slotFlag =  FLAGCUBESETBOTTOMLEFT
                   slotImgName = "e4"
               } else {
                   slotFlag =  FLAGCUBESETTOPLEFT
                   slotImgName = "e3"
               }
               val flagNumber = number.toString()
               // The image is the slot image plus the cube letter. For example, CubeB2 placed in
               // slot 2 shows "e7c" and stores flag "2".
               slotImgName = slotImgName + letter


               // An occupied slot is emptied first: the flag's number decides which cube comes
               // back, always the version ending in 1, and the flag is cleared. So a tap on a full
               // slot only takes a cube out, even while another cube is selected.
               if (mainActivity.getFlagStr(slotFlag) == "1") {
                   mainActivity.getItemWithEffect("CubeA1");
                   mainActivity.removeFlag(slotFlag);
               }
               else if (mainActivity.getFlagStr(slotFlag) == "2") {
                mainActivity.getItemWithEffect("CubeB1");
                mainActivity.removeFlag(slotFlag);
               }
               else if (mainActivity.getFlagStr(slotFlag) == "3") {
                mainActivity.getItemWithEffect("CubeC1");
                mainActivity.removeFlag(slotFlag);
               }
               else if (mainActivity.getFlagStr(slotFlag) == "4") {
                mainActivity.getItemWithEffect("CubeD1");
                mainActivity.removeFlag(slotFlag);
               }

               else if(mainActivity.selectedItemBox?.itemInside?.name == "CubeA1"||               mainActivity.selectedItemBox?.itemInside?.name == "CubeA2"||
                       mainActivity.selectedItemBox?.itemInside?.name == "CubeB1"||               mainActivity.selectedItemBox?.itemInside?.name == "CubeB2"||
                       mainActivity.selectedItemBox?.itemInside?.name == "CubeC1"||               mainActivity.selectedItemBox?.itemInside?.name == "CubeC2"||
                       mainActivity.selectedItemBox?.itemInside?.name == "CubeD1"||               mainActivity.selectedItemBox?.itemInside?.name == "CubeD2"){

                // "randomFlag" is passed as useItem's flag name. The slot's real flag has just
                // been set separately to the cube's number.
                mainActivity.setFlag(slotFlag,flagNumber)
                mainActivity.useItem(mainActivity.selectedItemBox?.itemInside?.name, "randomFlag", slotImgName, SFXPLAY)
               }else
               {
                   println("no item in this cubies")
                   mainActivity.playSFX(SFXCLOSE2)
               }

               // This is checked after every tap. The puzzle is solved when top right holds 1,
               // bottom right 2, bottom left 3 and top left 4, which means cubes A, B, C and D in
               // clockwise order from top right.
               if (mainActivity.getFlagStr(FLAGCUBESETTOPRIGHT) == "1" && mainActivity.getFlagStr(FLAGCUBESETBOTTOMRIGHT) == "2" &&
                       mainActivity.getFlagStr(FLAGCUBESETBOTTOMLEFT) == "3" && mainActivity.getFlagStr(FLAGCUBESETTOPLEFT) == "4") {
                   mainActivity.playSFX(SFXUSEITEM)
                   mainActivity.updateScreen()
                   mainActivity.openWithDelaySound("e0a", "e0f", FLAGCUBESALLINPOSITION, SFXSTONEDRAG)

                   return true
               }
            }
            else if (eventView.eventName == "Arrow") {
                println("Arrow Wessen touched!")
                if (mainActivity.getFlagStr(FLAGARROWBOXOPENED) == "1") {
                    println("you alrady solved Arrow Pad!")
                    return true
                }

                mainActivity.playSFX(SFXPLAY)



                // Presses are stored newest first. eventID must not be null here.
                mainActivity.arrowPadList.add(0, eventView.eventID!!)
                var i = 0
                val nb = mainActivity.arrowPadList.size
                while (i < nb) {
                    if (i > 9) {
                        mainActivity.arrowPadList.removeAt(i)
                    }
                    i++
                }


                // Read newest first, the last nine presses must be 1, 2, 1, 2, 2, 1, 2, 1, 2. In
                // tapping order that is 2, 1, 2, 1, 2, 2, 1, 2, 1.
                if (mainActivity.arrowPadList[0] == 1 && mainActivity.arrowPadList[1] == 2 &&
                        mainActivity.arrowPadList[2] == 1 && mainActivity.arrowPadList[3] == 2 &&
                        mainActivity.arrowPadList[4] == 2 && mainActivity.arrowPadList[5] == 1 &&
                        mainActivity.arrowPadList[6] == 2 && mainActivity.arrowPadList[7] == 1 &&
                        mainActivity.arrowPadList[8] == 2) {
                    println("open the wessen!")
                    mainActivity.openWithDelaySound("f4a", "f4b", FLAGARROWBOXOPENED, SFXOPEN2)
                    return true
                }

            } else if (eventView.eventName == "Final") {
                // This shows the final image at once, and the scheduled task continues the ending
                // 2000 ms later on the timer's thread.
                mainActivity.roomView1.addImgView("final",mainActivity)
                mainActivity.taskTimer.schedule(EventViewTask5(this), 2000)
                return true
            } else if (eventView.eventName == "Vase") {
                // Placing the flower uses it up, moves the view to g/0 and then opens the g0a
                // image toward g0zbig under the same flag that useItem set.
                if (mainActivity.selectedItemBox?.itemInside?.name == "Flower" ) {
                    mainActivity.useItem(mainActivity.selectedItemBox?.itemInside?.name, FLAGFLOWERINVASE, "g2b", SFXCANCEL)
                    mainActivity.setDirecLocation("g", "0")
                    mainActivity.openWithDelaySound("g0a", "g0zbig", FLAGFLOWERINVASE, SFXCRASH3)
                    return true
                }
                else
                {
                    mainActivity.playSFX(SFXTEACUP)
                }
            }
            else if (eventView.eventName == "Blow") {
                if (mainActivity.getFlagStr(FLAGWINDBLOWN) == "1") {
                    println("you alrady solved Blown!")
                    return true
                }

                // The flag is set before the movie plays, so the wind event can run only once.
                mainActivity.setFlag(FLAGWINDBLOWN,"1")


                mainActivity.playMovie("WindBlow")
                return true
            } else if (eventView.eventName == "AfterDrawer") {

                // Once the handle is attached, eventID 1 opens h/5 and any other id opens h/6.
                // Before that, only Handle1 or Handle2 can be used here, which attaches the
                // handle.
                if (mainActivity.getFlagStr(FLAGHANDLEATTACHED) == "1") {
                    mainActivity.playSFX(SFXDRAWERWOOD)
                    if (eventView.eventID == null || eventView.eventID != 1)
                    {
                        mainActivity.setDirecLocation("h", "6")
                    }
                    else{
                        mainActivity.setDirecLocation("h", "5")

                    }
                } else {
                    if (mainActivity.selectedItemBox?.itemInside?.name == "Handle1" || mainActivity.selectedItemBox?.itemInside?.name == "Handle2") {
                        mainActivity.useItem(mainActivity.selectedItemBox?.itemInside?.name, FLAGHANDLEATTACHED, "h4b", SFXUSEITEM)
                    } else {
                        mainActivity.playSFX(SFXDRAWERLOCKED)
                    }
                }
            } else if (eventView.eventName == "FlowerPot") {

                // eventID 1 is the pot itself. Water or seeds are used there, and the flower
                // blooms if the other one is already present and the light is off.
                if (eventView.eventID == 1) {
                    // Water is accepted from either water pot item. The watered image is shown at
                    // once and a task follows after 2000 ms.
                    if (mainActivity.selectedItemBox?.itemInside?.name == "WaterPot1"|| mainActivity.selectedItemBox?.itemInside?.name == "WaterPot2" ) {
                        mainActivity.playSFX(SFXWATER2)
                        mainActivity.roomView1.addImgView("c6b", mainActivity)
                        mainActivity.setFlag(FLAGWATERFED,"1")

                        if (mainActivity.getFlagStr(FLAGSEEDSET) == "1" && mainActivity.getFlagStr(FLAGLIGHTON) != "1") {
                            mainActivity.setFlag(FLAGFLOWERBLOOM,"1")
                        }
                        mainActivity.taskTimer.schedule(EventViewTask6(this), 2000)

                        return true
                    } else  if (mainActivity.selectedItemBox?.itemInside?.name == "Seeds") {
                        mainActivity.setFlag(FLAGSEEDSET,"1")

                        if (mainActivity.getFlagStr(FLAGWATERFED) == "1" && mainActivity.getFlagStr(FLAGLIGHTON) != "1") {
                            mainActivity.setFlag(FLAGFLOWERBLOOM,"1")
                        }
                        mainActivity.playMovie("Seed")
                    }
                } else {
                    // Any other id is the picking spot. The flower can be taken only while it is
                    // in bloom, judged from its three underlying flags rather than the bloom flag,
                    // and only if the player does not already hold it.
                    if (mainActivity.getFlagStr(FLAGWATERFED) == "1" && mainActivity.getFlagStr(FLAGSEEDSET) == "1" && mainActivity.getFlagStr(FLAGLIGHTON) != "1" && !mainActivity.itemCheck("Flower")) {
                        mainActivity.getItemWithEffect("Flower")
                        return true
                    }
                }




            }

            // This shared redraw runs for every branch that did not return, including failed item
            // uses and locked sounds.
            mainActivity.updateScreen()
        }




        return true
    }
}
