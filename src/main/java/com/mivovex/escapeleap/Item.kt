package com.mivovex.escapeleap

import java.util.Locale

class Item(itemName: String?) {
    val name = itemName
    /**
     * A null item name gives "itemnull" here, not an exception.
     */
    var imageName = "item" + name?.lowercase(Locale.getDefault())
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
