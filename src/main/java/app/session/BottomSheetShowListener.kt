/*
 * Fully expands a note fragment's bottom sheet when its dialog is shown, by setting the sheet
 * behavior's state to STATE_EXPANDED.
 */
package app.session

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calnorex.quickattendance.R

class BottomSheetShowListener (val fragment: BottomNoteFragment) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {

        // The dialog argument is ignored. The fragment's dialog must be a BottomSheetDialog, and
        // the !! throws if design_bottom_sheet is missing.
        val sheetDialog = fragment.dialog as BottomSheetDialog
        val bottomSheet =
            sheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
