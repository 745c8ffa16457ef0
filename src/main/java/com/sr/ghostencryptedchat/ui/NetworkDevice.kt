/*
 * One host found by a network scan: its address, name, reachability and response time in
 * milliseconds.
 */
package com.sr.ghostencryptedchat.ui

data class NetworkDevice(
    val ip: String,
    val name: String,
    val isOnline: Boolean,
    val responseTime: Long
)
