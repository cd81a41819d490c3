/*
 * Singleton handler for dialog button clicks, receiving the dialog and button index.
 */
package com.mivovex.escapeleap

import android.content.DialogInterface

object RateAppClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
