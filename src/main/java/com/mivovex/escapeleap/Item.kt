package com.mivovex.escapeleap

import java.util.Locale

class Item(itemName: String?) {
    val name = itemName
    /**
     * A null item name gives "null" here, not an exception. The views that show the item add the
     * "item" prefix of the drawable's name.
     */
    var imageName = name?.lowercase(Locale.getDefault()).toString()
    /**
     * "None" marks an unset value instead of null.
     */
    var combineWith = "None"
    var combineWith2 = "None"
    var combineResult = "None"
    var disappearOnUse = true
    var disappearOnCombine = true
    var sfxOnTouch = "None"
    var sfxOnUse = "UseItem"
    var sfxOnCombine = "None"
    var itemNameAfterTouch = "None"
}
