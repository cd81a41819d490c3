/*
 * Shows an enlarged item image over a translucent dark backdrop inside a frame layout. setUpParam
 * must run first to attach the square image view. addImgView then adds the backdrop and loads the
 * image, and switchBigItemImg later swaps only the image.
 */
package com.mivovex.escapeleap

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

class BigItemView : FrameLayout {
    var itemInThisView: Item? = null
    var itemImgView: ImageView

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) { init(context) }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) { init(context) }
    constructor(context: Context): super(context) { init(context) }

    init {
        // Created in the init block, which runs before any constructor body, so the image view
        // exists before init(context) or setUpParam uses it.
        itemImgView = ImageView(context)
    }

    fun init(context: Context) {
        println("Big Item View init called")
    }

    fun setUpParam(wh: Int) {
        val params = RelativeLayout.LayoutParams(wh, wh)
        this.addView(itemImgView, params)
    }

    fun addImgView(imgFileName: String?, contex: Context) {
        //Make a Transparent Black view
        val params = RelativeLayout.LayoutParams(this.width, this.height)
        // The backdrop size is read from this view's current width and height, so before layout
        // both are 0 and the backdrop has no visible area.
        val blackBg = View(context)
        blackBg.setBackgroundResource(R.drawable.bigitembox)
        blackBg.alpha = 0.8f
        this.addView(blackBg, params)
        // A Z of 15 against the image's 16 keeps the backdrop below the image even though it is
        // added as a child after it.
        blackBg.translationZ = TRANSZBIGITEMBOXBLACKBG
        val bigImgID = "item" + imgFileName
        // The drawable name is "item" plus the file name, so "key" looks up "itemkey";
        // getIdentifier returns 0 when no such drawable exists.
        itemImgView.setImageResource(resources.getIdentifier(bigImgID, "drawable", PACKAGENAMESTR))
        itemImgView.translationZ = TRANSZBIGITEMBOXITEMIMG
    }

    fun switchBigItemImg(imgFileName: String?) {
        val bigImgID = "item" + imgFileName
        itemImgView.setImageResource(resources.getIdentifier(bigImgID, "drawable", PACKAGENAMESTR))
        itemImgView.translationZ = TRANSZBIGITEMBOXITEMIMG
    }

}
