/*
 * Holds the view-type codes that mark list entries as ads or normal items.
 */
package com.renlenix.nigerradioonlinefmam.adapters.ads

object NirirSwFmItemType {
    const val TYPE_AD = 44
    const val TYPE_NORMAL = 45
}
