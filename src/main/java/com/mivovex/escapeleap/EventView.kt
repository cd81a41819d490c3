/*
 * Holds the data for one event on screen, such as item names, a sound, a destination and a fade
 * flag, and draws an optional centered image and centered text. When debugMode is on, the
 * background gets a random color; otherwise it is transparent. addImgView and addText each first
 * remove the child they added before, so a second call replaces the old image or text rather than
 * stacking a new one.
 */
package com.mivovex.escapeleap

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class EventView: FrameLayout {
    /**
     * Set by the caller; this class only stores these values and reads none of them.
     */
    var eventID: Int? = null
    var eventName: String? = null
    var itemToGet: String? = null
    var itemToUse: String? = null
    var itemToUse2: String? = null

    var sfxToPlay: String? = null
    var destinationLoc: String? = null
    var destinationDirec: String? = null
    var dontFade: String? = null

    var eventImgView: ImageView? = null
    var txtView: TextView? = null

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
        if (debugMode) {
            setBackgroundColor(randomColor())
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * The loop looks for the image view added by an earlier call among the children and removes
     * it.
     */
    fun addImgView(imgFileName: String, contex: Context) {
        for (i in 0..childCount) {
            val currentChild = getChildAt(i)
            if (currentChild == eventImgView) {
                this.removeView(currentChild)
            }
        }

        eventImgView = ImageView(contex)
        // imgFileName must be the name of a drawable resource in the package named by
        // PACKAGENAMESTR.
        eventImgView?.setImageResource(resources.getIdentifier(imgFileName, "drawable", PACKAGENAMESTR))

        var params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER

        addView(eventImgView, params)
    }

    fun addText(contex: Context, textStr: String, fontSize: Float, textColor: Int, typeface: Typeface) {
        println("adding event text " + textStr)
        for (i in 0..childCount) {
            val currentChild = getChildAt(i)
            if (currentChild == txtView) {
                this.removeView(currentChild)
            }
        }

        txtView = TextView(contex)
        txtView?.setTextSize(fontSize)
        txtView?.setTextColor(textColor)
        txtView?.setTypeface(typeface)
        // This centers the lines inside the text view, while the params' gravity centers the view
        // itself in the frame.
        txtView?.setTextAlignment(TEXT_ALIGNMENT_CENTER)
        txtView?.setText(textStr)

        var params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER
        addView(txtView, params)
    }
}
