package com.mivovex.escapeleap

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

/**
 * Stacks room images as children; later children draw above earlier ones.
 */
class RoomView : FrameLayout {

    constructor(context: Context) : super(context) {
        // First Constructor -> called from code
        // ex:   val roomview = RoomView(activity)
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Second Constructor -> called from attributes defined in xml (NOT from attr.xml!, but from the xml containing RoomView)
        // ex:   <RoomView
        //          android:id="@+id/rmview01"
        //          android:layout_width="match_parent"
        //          android:layout_height="match_parent" />
        init(context)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Third Constructor -> called from attributes defined in xml (NOT from attr.xml!, but from the xml containing RoomView) + DefStyle
        init(context)
    }


    fun init(context: Context){
        // Perform any initialisation here
        println("Roomview init called")
    }

    // Base imageview can be only one to prevent front views popping up
    fun addBaseImgView(imgFileName:String, contex: Context) {
        // Drops every previous image so the new base is the only child; addView below requests the
        // relayout.
        removeAllViewsInLayout()
        // Drawable names carry a "room" prefix, so "1a" resolves to "room1a".
        val fullFileName = "room" + imgFileName
        val view1 = ImageView(contex)
        val resourceId: Int
        resourceId = resources.getIdentifier(fullFileName, "drawable", PACKAGENAMESTR)
        view1.setImageResource(resourceId)
        // Uses the view's current size, which is 0 before the first layout pass.
        val layoutParams1 = RelativeLayout.LayoutParams(width,height)
        addView(view1, layoutParams1)

    }

    /**
     * The image will be appended on top of previous images
     * If you check previous created imageviews, you can cleanup and remove them
     */
    fun addImgView(imgFileName:String, contex: Context) {
        val layoutParams1 = RelativeLayout.LayoutParams(width,height)
        val fullFileName = "room" + imgFileName
        val view1 = ImageView(contex)
        val resourceId: Int
        // The view is added even for "None", leaving an empty layer on the stack.
        addView(view1, layoutParams1)

        if (imgFileName != "None") {
            resourceId = resources.getIdentifier(fullFileName, "drawable", PACKAGENAMESTR)
            view1.setImageResource(resourceId)
        }

    }

    /**
     * Re-applies the current room size to every child, including images added before the room was
     * measured.
     */
    fun fitImgViewsToRoomView() {
        val layoutParams1 = RelativeLayout.LayoutParams(width,height)
        layoutParams1.topMargin = 0
        layoutParams1.leftMargin = 0
        val maxcount = childCount
        for (i in 0 until maxcount) {
            val retView = getChildAt(i)
            retView.layoutParams = layoutParams1
        }
    }

    /**
     * cleanup scene to remove all previous images
     */
    fun cleanup() {
        val maxcount = childCount
        // walk backwards so removing a child does not shift the ones still to visit
        for(i in maxcount - 1 downTo 0) {
            val myview = getChildAt(i)
            println("clean up roomview and removing $myview")
            removeView(myview)
        }
    }//cleanup

    fun fadeInImgView(imgFileName:String, contex: Context, fadeDuration: Int) {
        //fade in the specified image -- and hope this isn't drawn over more frontal views
        //add to last index for now.
        val layoutParams1 = RelativeLayout.LayoutParams(width,height)
        val fullFileName = "room" + imgFileName
        val view1 = ImageView(contex)
        var resourceId: Int
        // Starts invisible before attaching, so the image never shows at full opacity before the
        // fade.
        view1.alpha = 0F
        // Added last, so it draws above all current children.
        addView(view1, layoutParams1)

        if (imgFileName != "None") {
            resourceId = resources.getIdentifier(fullFileName, "drawable", PACKAGENAMESTR)
            view1.setImageResource(resourceId)
        }
        // fade animation
        val animator1 = ObjectAnimator.ofFloat(view1, View.ALPHA, 0F, 1F).setDuration(fadeDuration.toLong())
        // Fades alpha from 0 to 1 over fadeDuration milliseconds.
        animator1.start()

    }
}
