package com.mivovex.escapeleap

import android.content.Context
import android.content.SharedPreferences
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.xmlpull.v1.XmlPullParser

class MainActivity : AppCompatActivity() {

    lateinit var itemBox1:ItemBox
    lateinit var itemBox2:ItemBox
    lateinit var itemBox3:ItemBox
    lateinit var itemBox4:ItemBox
    lateinit var itemBox5:ItemBox
    lateinit var itemBox6:ItemBox
    lateinit var itemBox7:ItemBox
    var selectedItemBox:ItemBox? = null

    /**
     * Resets all seven boxes to the same elevation so that none is drawn above the others.
     */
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
     * Tapping a selected box opens its item. Tapping any other box clears every selection and then
     * selects that box only if it holds an item.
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

                    // An empty box stays unselected, so it cannot be used as a combine source.
                    if (whichItemBox.itemInside!=null && whichItemBox.itemInside?.name!="None") {
                        whichItemBox.boxIsSelected = true
                        selectedItemBox = whichItemBox
                    }
                }
                updateAllItemBoxes()
            }
            // Returning true consumes every event, including ACTION_DOWN, so this listener keeps
            // getting the ACTION_UP it acts on.
            true
        }
    }

    fun bigItemViewListener(bigItemV:BigItemView) {
        bigItemV.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action==MotionEvent.ACTION_UP) {
                println("big item View pressed!")
                // the item shown when the touch started; the view may be given a new item below
                val itemInThisView = bigItemV.itemInThisView
                println("tapped item " + itemInThisView?.name)
                println("selected item inside name is " + selectedItemBox?.itemInside?.name)
                println("big itemV itemnameAfterTouch = " + itemInThisView?.itemNameAfterTouch)

                // The touch branch runs when the selected item matches neither combineWith nor
                // combineWith2. Reaching the combine code below means one of them is equal to the
                // selected item's name.
                if (selectedItemBox?.itemInside?.name!=itemInThisView?.combineWith
                    && selectedItemBox?.itemInside?.name!=itemInThisView?.combineWith2) {
                    // An item with no afterTouch value, or "None", ignores a plain tap.
                    if (itemInThisView?.itemNameAfterTouch!=null &&
                        itemInThisView?.itemNameAfterTouch!="None") {
                        var newName = itemInThisView?.itemNameAfterTouch
                        // The replacement is looked up before switchItem runs, so the view and
                        // flag below use the new item's data.
                        var newItem = getItemfromName(newName)
                        switchItem(itemInThisView?.name, itemInThisView?.itemNameAfterTouch)

                        if (itemInThisView?.name=="PhotoFrame2") {
                            getItem("Photo8")
                        }

                        updateScreen()
                        bigItemV.switchBigItemImg(newItem?.imageName)
                        bigItemV.itemInThisView = newItem

                        // newName cannot be null here because the check above rejected a null
                        // itemNameAfterTouch.
                        setFlag(newName!!, "1")

                        playSFX(itemInThisView?.sfxOnTouch)
                    }
                    return@setOnTouchListener true
                }
                println("combine!")

                if (itemInThisView?.sfxOnCombine!=null) {
                    playSFX(itemInThisView?.sfxOnCombine)
                } else {
                    playSFX(SFXUSEITEM)
                }

                // The selected item is removed first. Each removal shifts later slots down, so the
                // slot of the other item may change.
                if (selectedItemBox?.itemInside?.disappearOnCombine==true) {
                    removeItem(selectedItemBox?.itemInside?.name)
                }

                if (itemInThisView?.disappearOnCombine==true) {
                    removeItem(itemInThisView?.name)
                }

                // The result is added only after the removals, so slots freed by the combine can
                // hold it.
                getItem(itemInThisView?.combineResult)
                closeItem()
                deselectAllItems()
                updateScreen()
                openItem(itemInThisView?.combineResult)
            }
            true
        }
    }

    /**
     * Fills the lowest slot whose value is "None", so slots stay packed from 1 upward. If
     * itemOverCheck fails, nothing is stored.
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
            // With all seven slots full, no slot is written, but the owned flag below is still
            // set.
            println("this should not be happening! at getItem")
        }
        // Stores the item name itself as a key with "1", separate from the slot keys.
        preferences.edit().putString(itemName, "1").apply()
    }

    /**
     * Returns null only for "None". A name with no matching <item> element still returns an Item
     * carrying just that name, with no other attributes read.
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
                    // Only the first element with a matching name is used, because of the break
                    // below.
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
                        // Any value other than exactly "No", including a missing attribute, means
                        // the item disappears.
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
        // Runs whether the loop ended by break or at END_DOCUMENT.
        xpp.close()

        return itemReturnThis
    }

    /**
     * Matches by name in any of the seven slots. Passing "None" returns true when any slot is
     * empty.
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
        val preferences : SharedPreferences = getSharedPreferences(SPFILENAME, Context.MODE_PRIVATE)

        // All slots are read before any write, so the shifts below copy the old values. Example:
        // slots A,B,C,None… with B removed become A,C,None….
        var fakeItem1 = preferences.getString(DEFITEM1, "None")
        var fakeItem2 = preferences.getString(DEFITEM2, "None")
        var fakeItem3 = preferences.getString(DEFITEM3, "None")
        var fakeItem4 = preferences.getString(DEFITEM4, "None")
        var fakeItem5 = preferences.getString(DEFITEM5, "None")
        var fakeItem6 = preferences.getString(DEFITEM6, "None")
        var fakeItem7 = preferences.getString(DEFITEM7, "None")

        // Checks from slot 7 down, so if a name appears twice, the higher slot is the one removed.
        if (itemName==fakeItem7) {
            // Slot 7 is always set to "None" because the slot above it has nothing to shift down.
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
            // No slot is changed when the name is absent.
            println("oh oh, nothing to remove!")
        }
    }

}
