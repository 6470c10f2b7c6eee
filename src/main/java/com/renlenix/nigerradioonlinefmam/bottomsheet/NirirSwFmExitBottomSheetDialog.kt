/*
 * A bottom sheet inflated from its own layout, whose two buttons get their listeners in
 * onViewCreated, once the inflated view exists. getInstance builds a new sheet on each call.
 */
package com.renlenix.nigerradioonlinefmam.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renlenix.nigerradioonlinefmam.R

/**
 * Asks whether to leave the app; yes finishes the activity, no closes the sheet.
 */
class NirirSwFmExitBottomSheetDialog : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nirirswbottom_sheet_exit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnExitYes).setOnClickListener {
            // The sheet is dismissed before the activity finishes; requireActivity throws if the
            // fragment has no activity.
            dismiss()
            requireActivity().finish()
        }
        view.findViewById<Button>(R.id.btnExitNo).setOnClickListener { dismiss() }
    }

    companion object {
        fun getInstance(): NirirSwFmExitBottomSheetDialog = NirirSwFmExitBottomSheetDialog()
    }
}
