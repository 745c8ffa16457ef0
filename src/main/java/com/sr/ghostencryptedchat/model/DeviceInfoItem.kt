/*
 * One titled section whose detail strings DeviceInfoAdapter splits at the first ": ".
 */
package com.sr.ghostencryptedchat.model

data class DeviceInfoItem(
    val category: String,
    val details: List<String>
)
