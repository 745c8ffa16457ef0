/*
 * One chat row's data; equality covers all five fields, which ChatAdapter's Diff relies on.
 */
package com.sr.ghostencryptedchat.model

data class Chat(
    val id: String,
    val otherParticipant: String,
    val lastMessage: String?,
    val lastMessageTimestamp: Long,
    val unreadCount: Int
)
