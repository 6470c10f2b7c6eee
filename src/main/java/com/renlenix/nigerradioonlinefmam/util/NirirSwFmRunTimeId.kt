package com.renlenix.nigerradioonlinefmam.util

import com.renlenix.nigerradioonlinefmam.R

object NirirSwFmRunTimeId {

    // Looks up a resource id by field name, falling back to the default music drawable
    fun getResId(resName: String, c: Class<*>): Int {
        return try {
            val idField = c.getDeclaredField(resName)
            // For a static field such as an R entry, getInt ignores its argument.
            idField.getInt(idField)
        } catch (e: Exception) {
            e.printStackTrace()
            R.drawable.swrdefault_music
        }
    }

}
