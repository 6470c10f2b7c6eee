/*
 * The two network kinds a connection is classified into.
 */
package com.renlenix.nigerradioonlinefmam.util

enum class ConnectionType {
    Wifi,
    Cellular
}
