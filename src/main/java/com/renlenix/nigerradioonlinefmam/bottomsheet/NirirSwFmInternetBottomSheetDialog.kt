/*
 * A bottom sheet that only inflates its layout and sets no click listeners or cancel rule of its
 * own; NavigationTest finds it not cancelable, so that is set outside this class.
 */
package com.renlenix.nigerradioonlinefmam.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renlenix.nigerradioonlinefmam.R

/**
 * Tells the user that there is no internet connection.
 */
class NirirSwFmInternetBottomSheetDialog : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        return inflater.inflate(R.layout.nirirswbottom_sheet_internet, container, false)
    }

    companion object {
        fun getInstance(): NirirSwFmInternetBottomSheetDialog = NirirSwFmInternetBottomSheetDialog()
    }
}
