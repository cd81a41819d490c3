package com.mivovex.escapeleap

import android.app.AlertDialog
import android.view.MotionEvent
import android.view.View
import java.util.Locale

/**
 * Touch listener for "Start Over" button in the menu
 * @param activity The parent activity that invokes the method.
 * @param whichBtn The button view whose alpha reflects the touch state.
 */
class MenuStartOverTouchListener(var activity: MainActivity, val whichBtn: View) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // Alpha 0.3 while pressed gives feedback; ACTION_UP restores full alpha.
        if(event.action == MotionEvent.ACTION_DOWN) {
            whichBtn.alpha = 0.3f
        }else if(event.action == MotionEvent.ACTION_UP) {
            whichBtn.alpha = 1.0f
            // Only the exact Japan locale (ja_JP) gets the Japanese prompt; other Japanese locales
            // get English.
            val alertStartOver = if(Locale.getDefault().equals(Locale.JAPAN))"最初からやり直しますか？" else "Are you sure you want to start over?"
            // Nothing is reset unless Yes is chosen; No only dismisses the dialog.
            AlertDialog.Builder(this.activity)
                    .setMessage(alertStartOver)
                    .setPositiveButton("Yes"){_, _ ->
                        activity.cleanUp()
                        activity.initializeGame() //make sure the App and associated variables are reset.
                        activity.updateScreen() //refresh the screen for the new game
                    }
                    .setNegativeButton("No") { _, _ ->
                    }
                    .show()
        }
        // Consuming ACTION_DOWN is needed for ACTION_UP to arrive here.
        return true
    }
}
