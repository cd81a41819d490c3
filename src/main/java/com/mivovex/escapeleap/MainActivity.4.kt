package com.mivovex.escapeleap

import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Color
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts the room screen. Two RoomViews let two rooms show at once during a transition, and seven
 * fixed ItemBoxes form the inventory.
 */
class MainActivity : AppCompatActivity() {

    lateinit var fl: FrameLayout //main frame layout of activity

    lateinit var itemBox1: ItemBox
    lateinit var itemBox2: ItemBox
    lateinit var itemBox3: ItemBox
    lateinit var itemBox4: ItemBox
    lateinit var itemBox5: ItemBox
    lateinit var itemBox6: ItemBox
    lateinit var itemBox7: ItemBox

    // the two roomViews, used to handle view transitions and have two rooms display at the same time
    lateinit var roomView1: RoomView
    lateinit var roomView2: RoomView

    /** selecting items related **/
    var selectedItemBox : ItemBox? = null

    lateinit var blackViewFL: FrameLayout

    /**
     * These sizes are divided by the 640 and 660 bases when event views are placed, so changing
     * them rescales every event.
     */
    var roomW = 750
    var roomH = 774

    // values shown on the puzzle event views, indexed by eventID - 1
    private var triangleList: List<Int> = listOf()
    private var timePadList: List<String> = listOf()
    private var fiveDigitList: List<Int> = listOf()
    private var colorBtnList: List<Int> = listOf()

    /** Room Layout related **/
    fun layoutRoom(room1or2:Int){
        /** make sure any previous room images / events are cleared BEFORE CALLING THIS **/
        val roomIDToLoad = getCurrentDirectionLocation()
        // The caller must clear the previous images and events first. This method only adds views.
        val resources: Resources = applicationContext.resources

        val roominfoRes = resources.getXml(R.xml.roominfo)

        // Each element for this room is matched by a tag name equal to the room ID and by its
        // "type" attribute. All other elements are passed over.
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
                val endFlagToCheck = roominfoRes.getAttributeValue(null,"endFlag")
                val endFlagValueToCheck = roominfoRes.getAttributeValue(null,"endFlagValue")
                // An extra image is skipped once its endFlag holds endFlagValue. With no endFlag
                // attribute it is always a candidate.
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
                    // Rule: with no flag1 the image always shows. With flag1 only, flag1 must
                    // match. With both, both must match. A set but unmatched flag2 shows nothing.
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
                // Events only load for room 1 and are added to roomView1. Room 2 gets images only.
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
                    val endFlagValName = roominfoRes.getAttributeValue(null,"endFlagValue")
                    // An event whose endFlag already holds endFlagValue counts as completed and
                    // gets no view.
                    if (endFlagName != null && getFlagStr(endFlagName) == endFlagValName ){
                        println("we already have the endflag $endFlagName")

                    } else {
                        //flag1/flag2 tests passed, and the endFlag is not up to its endFlagVal = NOT ALREADY COMPLETED
                        /** calculate pixel locations and widths/heights **/
                        val widthScaleFactor = roomW.toFloat()/640
                        // With the defaults, 750/640 = 1.171875 and 774/660 ≈ 1.1727.
                        val heightScaleFactor = roomH.toFloat()/660
                        // Example: x = 100 gives 100 * 1.654 * 1.171875 ≈ 193.8, truncated to 193.
                        // y = 100 gives about 200.
                        val myXLoc = (roominfoRes.getAttributeIntValue(null,"x",0) * (.827f * 2) * widthScaleFactor).toInt()
                        val myYLoc = (roominfoRes.getAttributeIntValue(null,"y",0) * (.853f * 2) * heightScaleFactor).toInt()
                        // Example: w = 50 gives 50 * 2 * 1.171875 = 117.19, truncated to 117.
                        // Width and height skip the .827/.853 factors used for position.
                        val myWidth = (roominfoRes.getAttributeIntValue(null,"w",0) * 2 * widthScaleFactor).toInt()
                        val myHeight = (roominfoRes.getAttributeIntValue(null,"h",0) * 2 * heightScaleFactor).toInt()

                        /** basic wiring for this EventView. More specifics depending on name/existence of features **/
                        val wEventView = EventView(this)
                        wEventView.eventName = roominfoRes.getAttributeValue(null,"eventName")
                        // A missing eventID leaves null. A non-numeric value makes toInt throw.
                        wEventView.eventID = roominfoRes.getAttributeValue(null,"eventID")?.toInt()
                        wEventView.itemToGet = roominfoRes.getAttributeValue(null,"itemToGet")
                        wEventView.itemToUse = roominfoRes.getAttributeValue(null,"itemToUse")
                        wEventView.itemToUse2 = roominfoRes.getAttributeValue(null,"itemToUse2")
                        wEventView.sfxToPlay = roominfoRes.getAttributeValue(null,"soundToPlay")
                        wEventView.destinationDirec = roominfoRes.getAttributeValue(null,"dest1")
                        wEventView.destinationLoc = roominfoRes.getAttributeValue(null,"dest2")
                        wEventView.dontFade = roominfoRes.getAttributeValue(null,"dontFade")
                        eventViewListener(wEventView)
                        // Margins inside the FrameLayout set the absolute position in the scaled
                        // room.
                        roomView1.addView(wEventView,FrameLayout.LayoutParams(myWidth,myHeight).also {
                            it.topMargin = myYLoc
                            it.leftMargin = myXLoc
                        })
                        /** CHECK FOR SPECIFIC CASES THAT REQUIRE PRELOADED TEXT/IMG. **/
                        if (wEventView.eventName == "TimePad"){
                            // The lists are indexed by eventID - 1, so eventID 1 reads index 0.
                            // They start empty and must be filled before such an event loads, or
                            // get throws. A null eventID throws at !!.
                            val valToDisplayStr = timePadList[wEventView.eventID!!-1]
                            wEventView.addText(this,valToDisplayStr,26f,Color.WHITE,Typeface.create(Typeface.SERIF, Typeface.NORMAL))

                        } else if (wEventView.eventName == "TriangleNumbers"){
                            val valToDisplayStr = triangleList[wEventView.eventID!!-1].toString()
                            // The font size depends on eventID: 1 uses 22f, 2 uses 28f, and any
                            // other uses 42f.
                            if (wEventView.eventID == 1){
                                wEventView.addText(this,valToDisplayStr,22f,Color.WHITE,Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL))
                            } else if (wEventView.eventID == 2) {
                                wEventView.addText(this,valToDisplayStr,28f,Color.WHITE,Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL))

                            } else {
                                wEventView.addText(this,valToDisplayStr,42f,Color.WHITE,Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL))
                            }
                        } else if (wEventView.eventName == "FivePad"){
                            val po = fiveDigitList[wEventView.eventID!!-1].toString()//pinOnes FIND FROM LIST
                            wEventView.addText(this,po,26f,Color.WHITE, Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL))
                        } else if (wEventView.eventName== "ColorPad"){
                            val whichColorBtn = colorBtnList[wEventView.eventID!!-1].toString()
                            wEventView.addText(this,whichColorBtn,26f,Color.WHITE, Typeface.create(Typeface.MONOSPACE,Typeface.NORMAL))

                        }
                    }
                }
            }
            // This advance runs for every parser event, whatever branch matched. The loop relies
            // on it to reach END_DOCUMENT.
            roominfoRes.next()
        } //end of while loop (that checks composition of each element in room)
        // Releases the XML parser once the whole document has been read.
        roominfoRes.close()
    }

    /** Misc-Quality-Life Methods **/
    fun updateAllItemBoxes(){
        itemBox1.updateMyself()
        itemBox2.updateMyself()
        itemBox3.updateMyself()
        itemBox4.updateMyself()
        itemBox5.updateMyself()
        itemBox6.updateMyself()
        itemBox7.updateMyself()
    }

    fun unselectAllBoxes(){
        itemBox1.boxIsSelected = false
        itemBox2.boxIsSelected = false
        itemBox3.boxIsSelected = false
        itemBox4.boxIsSelected = false
        itemBox5.boxIsSelected = false
        itemBox6.boxIsSelected = false
        itemBox7.boxIsSelected = false
        // Clearing the reference as well keeps selectedItemBox consistent with the boxes' flags.
        selectedItemBox = null
    }

    fun cleanUp(){
        println("cleaning up at mainAct...")
        //TODO: if audio is playing in fragment, call next() to next appropriate track/view depending on where we're going next=DirectionsFragmentBlackViewFunc
        var lastViewIndexToDelete = fl.childCount
        // Only blackViewFL is removed from fl. Every other child stays attached.
        for (i in 0..lastViewIndexToDelete){
            var viewToDelete = fl.getChildAt(i)
            //if it's the blackView, clean it up and remove it from fl
            if (viewToDelete == blackViewFL){
                // The black view's children are emptied before the black view itself is detached.
                cleanupBlackView()
                fl.removeView(viewToDelete)
            }
        }
        // Any inventory selection is dropped as part of the cleanup.
        deselectAllItems()
    }

    fun cleanupBlackView(){
        //delete then re-add blackView?
        var lastViewIndexToDelete = blackViewFL.childCount
        for (i in 0..lastViewIndexToDelete){
            // always remove the first child, since the remaining children shift down
            blackViewFL.removeView(blackViewFL.getChildAt(0))
        }
    }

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

    fun menuBtnListener(whichBtn: View){

        whichBtn.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // While interaction is disabled the touch is still consumed, with no alpha change
                // and no menu.
                if (!interactionEnabled){
                    println("userInteraction disabled... sorry...")
                    return true
                }
                // A null event throws at !!. The button dims on press as feedback.
                if (event!!.action == MotionEvent.ACTION_DOWN){
                    whichBtn.alpha = .3f
                } else if(event.action == MotionEvent.ACTION_UP){
                    //openMenu after user lifts finger
                    //todo : make sure user keeps finger on pressed btn the full duration before activation?
                    whichBtn.alpha = menuBtnDefaultAlpha
                    // The menu opens on finger lift, after alpha is restored, not on press.
                    playSFX(SFXPLAY)
                    openMenu()
                }
                // Returning true consumes every event, so this button also receives ACTION_UP.
                return true
            }
        })
    }
}
