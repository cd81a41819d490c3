/*
 * Shows one inventory slot, with a border that marks selection and the image of the Item inside.
 * The caller sets boxIsSelected and itemInside, then calls updateMyself to redraw; setUpParam must
 * run first so the image view is attached. itemOverFrame shows a red border until the next
 * updateMyself.
 */
package com.mivovex.escapeleap

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

class ItemBox: FrameLayout {
    var boxIsSelected = false
    var itemInside: Item? = null
    val itemImgView = ImageView(context)

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun init(context: Context) {
        println("itembox init called")
    }

    fun setUpParam(wh: Int) {
        // wh sets both width and height, so 120 gives a 120 by 120 pixel image.
        val params = RelativeLayout.LayoutParams(wh, wh)

        addView(itemImgView, params)
    }
    fun updateMyself() {
        if (boxIsSelected) {
            setBackgroundResource(R.drawable.selectedborder)
        } else {
            setBackgroundResource(R.drawable.unselectedborder)
        }

        val imageNameStr = itemInside?.imageName
        // An item named "None" and a null item both show as an empty, transparent slot.
        if (itemInside?.name == "None") {
            itemImgView.setImageResource(android.R.color.transparent)
        } else if (itemInside != null) {
            // The drawable name is "item" plus imageName, so an item named Key loads itemkey.
            itemImgView.setImageResource(resources.getIdentifier("item" + imageNameStr, "drawable", PACKAGENAMESTR))
        } else {
            itemImgView.setImageResource(android.R.color.transparent)
        }
    }

    fun itemOverFrame() {
        setBackgroundResource(R.drawable.redborder)
    }
}
