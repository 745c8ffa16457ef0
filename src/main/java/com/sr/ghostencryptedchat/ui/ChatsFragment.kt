/*
 * Shows the user's direct-message conversations plus a fixed world-chat row, and starts a
 * message-of-the-day fetch and an app update check when its view is created. onViewCreated wires
 * the adapter to the shared chatList, and fetchChatList then fills that list from Firestore
 * documents that name the local username as a participant; onResume reloads it. A row tap either
 * stacks GlobalChatFragment over this fragment or opens DMChatActivity. A delete goes through a
 * confirm dialog, removes the document and reloads the list. Update installs run through a
 * launcher registered in onCreate, and its result hides the UpdateManager overlay.
 */
package com.sr.ghostencryptedchat.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.firestore.FirebaseFirestore
import com.sr.ghostencryptedchat.DMChatActivity
import com.sr.ghostencryptedchat.R
import com.sr.ghostencryptedchat.adapter.ChatListAdapter
import com.sr.ghostencryptedchat.databinding.FragmentChatsBinding
import com.sr.ghostencryptedchat.util.InstallIntentLauncher
import com.sr.ghostencryptedchat.util.InstallResultListener
import com.sr.ghostencryptedchat.util.KeyStoreUtil
import com.sr.ghostencryptedchat.util.UpdateManager
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatsFragment : Fragment() {

    private var _binding: FragmentChatsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var db: FirebaseFirestore
    private lateinit var username: String
    /**
     * Each pair holds the other user's name and whether the chat has unread messages. The adapter
     * is handed this same list, so every change is made in place and followed by a notify call.
     */
    private val chatList = mutableListOf<Pair<String, Boolean>>()
    private lateinit var adapter: ChatListAdapter

    // For in-app update install
    private lateinit var apkInstallLauncher: ActivityResultLauncher<Intent>
    /**
     * Assigned in checkForUpdates, which the launcher callback below relies on having run.
     */
    lateinit var updateManager: UpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because result launchers must be registered before the fragment
        // starts. Whatever the install result, the callback removes the update overlay.
        apkInstallLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            updateManager.removeUpdateOverlay()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        db = FirebaseFirestore.getInstance()
        username = KeyStoreUtil.getOrCreateUsername(requireContext())

        // Show 3D background initially
        binding.backgroundView.visibility = View.VISIBLE
        binding.chatLayout.setBackgroundColor(Color.parseColor("#88121212"))

        // A long press on the title is the only way to switch the background view on and off.
        binding.chatTitle.setOnLongClickListener {
            toggleMatrixBackground()
            true
        }

        // Setup chat list adapter with click listeners
        adapter = ChatListAdapter(
            chatList,
            onClick = { otherUser ->
                if (otherUser == "World Chat") {
                    // The chat list is hidden rather than replaced, so it keeps its view and
                    // state, and popping the back stack shows it again.
                    parentFragmentManager.beginTransaction()
                        .hide(this)
                        .add(R.id.fragmentContainer, GlobalChatFragment())
                        .addToBackStack("global_chat")
                        .commit()
                } else {
                    val intent = Intent(requireContext(), DMChatActivity::class.java)
                    intent.putExtra("recipient", otherUser)
                    startActivity(intent)
                }
            },
            onDeleteClick = { otherUser ->
                if (otherUser != "World Chat") {
                    // The world chat row cannot be deleted.
                    showDeleteDialog(otherUser)
                }
            }
        )

        binding.chatListRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.chatListRecycler.adapter = adapter

        fetchChatList()
        fetchMotd()
        checkForUpdates()
    }

    private fun checkForUpdates() {
        val installLauncher = object : InstallIntentLauncher {
            override fun launchInstallIntent(intent: Intent, listener: InstallResultListener) {
                // Launch the install intent using the fragment's result launcher
                apkInstallLauncher.launch(intent)
            }
        }
        // Created again with each new view, which refreshes the field that the install callback
        // reads.
        updateManager = UpdateManager(requireActivity(), installLauncher)

        lifecycleScope.launch {
            updateManager.checkForUpdate { serverApkInfo ->
                if (!isAdded) return@checkForUpdate
                // Reached only if the fragment is still added, because requireContext in the
                // dialog would throw after detach.
                showUpdateDialog(serverApkInfo)
            }
        }
    }

    fun showUpdateDialog(serverApkInfo: UpdateManager.ApkInfo) {
        AlertDialog.Builder(requireContext())
            .setTitle("Update Available")
            .setMessage("A new version of Ghost Chat is available. Would you like to update now?")
            .setPositiveButton("Update Now") { _, _ ->
                lifecycleScope.launch {
                    updateManager.startUpdate(serverApkInfo)
                }
            }
            .setNegativeButton("Later", null)
            .show()
    }


    private fun fetchMotd() {
        // Tied to the view, so a reply that comes after the view is gone is dropped with it.
        viewLifecycleOwner.lifecycleScope.launch {
            // The network read runs on the IO dispatcher. A failure, a non-200 status or an empty
            // body all yield an empty string, which hides the banner.
            val motd = withContext(Dispatchers.IO) {
                try {
                    val url = URL("https://motd.server.example/motd.txt")
                    val conn = url.openConnection() as HttpURLConnection
                    // Connect and read each get four seconds, so an unreachable server costs
                    // roughly that long before the banner stays hidden.
                    conn.connectTimeout = 4000
                    conn.readTimeout = 4000
                    conn.requestMethod = "GET"
                    (if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                        conn.inputStream.bufferedReader().use { it.readText().trim() }
                    } else "").also { conn.disconnect() }
                } catch (e: Exception) {
                    ""
                }
            }
            if (motd.isNotBlank()) {
                binding.motdBanner.text = motd
                binding.motdBanner.visibility = View.VISIBLE
                // Glow effect
                binding.motdBanner.setShadowLayer(12f, 0f, 0f, 0xFFAEFF00.toInt())
            } else {
                binding.motdBanner.visibility = View.GONE
            }
        }
    }

    private fun fetchChatList() {
        // Reset to just the world chat row before the query, so that row is always first.
        chatList.clear()
        chatList.add(Pair("World Chat", false))
        // Told at once, so the list never shows rows the adapter no longer has.
        adapter.notifyDataSetChanged()

        db.collection("dm_chats")
            .whereArrayContains("participants", username)
            .get()
            .addOnSuccessListener { snapshot ->
                for (doc in snapshot.documents) {
                    // Skips documents that have no participants list, or that list no one but the
                    // local user.
                    val participants = doc.get("participants") as? List<*> ?: continue
                    val other = participants.firstOrNull { it != username }?.toString() ?: continue
                    val lastSender = doc.getString("lastSender") ?: ""
                    val lastMessageTime = doc.getLong("lastMessageTime") ?: 0
                    val lastReadMap = doc.get("lastRead") as? Map<*, *> ?: mapOf<String, Any>()
                    val lastReadTime = (lastReadMap[username] as? Number)?.toLong() ?: 0
                    // Example: lastSender "bob", local user "alice", lastMessageTime 500 and
                    // lastRead["alice"] 300 gives unread true. A missing lastRead entry counts as
                    // 0, so any timed message from someone else is unread.
                    val unread = lastSender != username && lastMessageTime > lastReadTime
                    // Entries are matched by name. onViewCreated and onResume both call this
                    // method, so two queries can be in flight after one clear, and this check
                    // stops the second from adding the same user again.
                    if (!chatList.any { it.first == other }) chatList.add(Pair(other, unread))
                }
                adapter.notifyDataSetChanged()
            }
            .addOnFailureListener {
                // context is null once the fragment is detached, and the toast is then dropped.
                Toast.makeText(context ?: return@addOnFailureListener, "Failed to load chats", Toast.LENGTH_SHORT).show()
            }
    }

    private fun showDeleteDialog(otherUser: String) {
        AlertDialog.Builder(requireContext())
            .setTitle("Delete Chat")
            .setMessage("Are you sure you want to delete this chat with $otherUser? This cannot be undone.")
            .setPositiveButton("Delete") { _, _ -> deleteChat(otherUser) }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun deleteChat(otherUser: String) {
        // Sorting makes the id the same whichever participant deletes: "zed" deleting the chat
        // with "amy" gives "amy_zed".
        val participants = listOf(username, otherUser).sorted()
        val chatId = participants.joinToString("_")
        db.collection("dm_chats").document(chatId)
            .delete()
            .addOnSuccessListener {
                // The screen may be gone by the time the delete completes.
                Toast.makeText(context ?: return@addOnSuccessListener, "Chat deleted", Toast.LENGTH_SHORT).show()
                // Reloads the list so the removed row disappears.
                fetchChatList()
            }
            .addOnFailureListener {
                Toast.makeText(context ?: return@addOnFailureListener, "Failed to delete chat", Toast.LENGTH_SHORT).show()
            }
    }

    override fun onResume() {
        super.onResume()
        // On first show this runs right after onViewCreated, so the list is loaded twice. It also
        // runs on each return from DMChatActivity or other screens.
        fetchChatList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the old view hierarchy while the fragment sits on the back stack. Reads of
        // binding throw until the next onCreateView.
        _binding = null
    }

    private fun toggleMatrixBackground() {
        val bgView = binding.backgroundView

        // The view's visibility is the only record of this setting, so a newly created view starts
        // with it visible again.
        if (bgView.visibility == View.VISIBLE) {
            bgView.visibility = View.GONE
            binding.chatLayout.setBackgroundColor(Color.parseColor("#121212"))
            Toast.makeText(requireContext(), "3D background disabled", Toast.LENGTH_SHORT).show()
        } else {
            bgView.visibility = View.VISIBLE
            binding.chatLayout.setBackgroundColor(Color.parseColor("#88121212"))
            Toast.makeText(requireContext(), "3D background enabled", Toast.LENGTH_SHORT).show()
        }
    }
}
