/*
 * Shows the user's saved contacts together with people who have sent them pending direct-message
 * requests, and lets the user open, accept, delete or search for a user. onViewCreated connects
 * the adapter's tap and delete callbacks to acceptChat, DMChatActivity and
 * showDeleteContactDialog, then starts the first load. Both the reload and the search replace the
 * shared contactList in place and then notify the adapter. The listRequest counter lets only the
 * newest of overlapping requests write to that list. Deleting a contact rewrites the contacts
 * document and then reloads.
 */
package com.sr.ghostencryptedchat.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.firestore.FirebaseFirestore
import com.sr.ghostencryptedchat.DMChatActivity
import com.sr.ghostencryptedchat.adapter.SimpleContactsAdapter
import com.sr.ghostencryptedchat.databinding.FragmentContactsBinding
import com.sr.ghostencryptedchat.util.KeyStoreUtil

class ContactsFragment : Fragment() {

    private var _binding: FragmentContactsBinding? = null
    /**
     * binding is valid only between onCreateView and onDestroyView. Outside that window _binding
     * is null and the !! throws.
     */
    private val binding get() = _binding!!

    private lateinit var db: FirebaseFirestore
    private lateinit var currentUser: String
    /**
     * Each entry is a username paired with a flag that is true for an incoming pending DM request,
     * and false for a saved contact or a search hit. The adapter holds this same list, so it must
     * be changed in place and followed by a notify call.
     */
    private val contactList = mutableListOf<Pair<String, Boolean>>()
    private lateinit var adapter: SimpleContactsAdapter
    // Counts reloads and searches; a reply to any but the latest is dropped.
    private var listRequest = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContactsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        db = FirebaseFirestore.getInstance()
        // currentUser must be set before anything below runs, since every load, search and write
        // uses it.
        currentUser = KeyStoreUtil.getOrCreateUsername(requireContext())

        // The first callback receives the pending flag. A pending row accepts the request, and any
        // other row opens the chat with that username passed as "recipient".
        adapter = SimpleContactsAdapter(
            contactList,
            { contact, isPending ->
                if (isPending) acceptChat(contact)
                else {
                    val intent = Intent(requireContext(), DMChatActivity::class.java)
                    intent.putExtra("recipient", contact)
                    startActivity(intent)
                }
            },
            { contact ->
                // Handle delete contact
                showDeleteContactDialog(contact)
            }
        )

        binding.contactsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.contactsRecycler.adapter = adapter

        setupSearch()
        fetchContactsAndIncomingDMs()
    }

    private fun showDeleteContactDialog(contactName: String) {
        AlertDialog.Builder(requireContext())
            .setTitle("Delete Contact")
            .setMessage("Are you sure you want to remove $contactName from your contacts?")
            .setPositiveButton("Delete") { _, _ ->
                deleteContact(contactName)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun deleteContact(contactName: String) {
        db.collection("contacts").document(currentUser).get()
            .addOnSuccessListener { doc ->
                val contacts = (doc.get("list") as? List<*>)?.toMutableList() ?: mutableListOf<Any?>()
                if (contacts.contains(contactName)) {
                    contacts.remove(contactName)
                    // set without a merge option writes a document holding only the "list" field.
                    db.collection("contacts").document(currentUser)
                        .set(mapOf("list" to contacts))
                        .addOnSuccessListener {
                            // The screen may be gone by the time the write completes.
                            Toast.makeText(context ?: return@addOnSuccessListener, "$contactName removed from contacts", Toast.LENGTH_SHORT).show()
                            // The reload removes the name from the screen. It also advances
                            // listRequest, so an older load still in flight cannot bring the name
                            // back.
                            fetchContactsAndIncomingDMs()
                        }
                        .addOnFailureListener {
                            Toast.makeText(context ?: return@addOnFailureListener, "Failed to remove contact", Toast.LENGTH_SHORT).show()
                        }
                }
            }
    }

    private fun setupSearch() {
        binding.contactSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every keystroke starts a new request. Text that is only whitespace counts as
                // empty and shows the normal list again.
                val query = s.toString().trim()
                if (query.isNotEmpty()) {
                    searchUser(query)
                } else {
                    fetchContactsAndIncomingDMs()
                }
            }
        })
    }

    private fun searchUser(query: String) {
        val queryLower = query.lowercase()
        val request = ++listRequest
        // All user documents are fetched and filtered here, so the match can ignore case. Typing
        // "alice" finds "Alice" but not "alice2", and it never finds the current user. Only the
        // first exact match is shown, flagged as not pending.
        db.collection("users").get()
            .addOnSuccessListener { users ->
                if (request != listRequest) return@addOnSuccessListener
                // The list is cleared only after the stale-request check, so an outdated search
                // leaves it untouched.
                contactList.clear()
                val match = users.documents.firstOrNull { doc ->
                    val username = doc.getString("username") ?: ""
                    username.lowercase() == queryLower && username != currentUser
                }
                match?.getString("username")?.let {
                    contactList.add(it to false)
                }
                adapter.notifyDataSetChanged()
            }
    }

    fun fetchContactsAndIncomingDMs() {
        // Taking a new number here also invalidates any search still in flight.
        val request = ++listRequest

        // Load contacts (username string list)
        db.collection("contacts").document(currentUser).get()
            .addOnSuccessListener { doc ->
                val contacts = (doc.get("list") as? List<*>)?.filterIsInstance<String>() ?: emptyList()

                // Load incoming DMs
                db.collection("dm_chats")
                    .whereArrayContains("participants", currentUser)
                    .get()
                    .addOnSuccessListener { chats ->
                        // The list is replaced only here, by the latest request, and all at once.
                        if (request != listRequest) return@addOnSuccessListener
                        contactList.clear()
                        contactList.addAll(contacts.map { it to false })
                        for (chat in chats.documents) {
                            // A chat missing participants, status or lastSender is skipped rather
                            // than failing the whole load.
                            val participants = chat.get("participants") as? List<*> ?: continue
                            val status = chat.getString("status") ?: continue
                            val lastSender = chat.getString("lastSender") ?: continue
                            val otherUser = participants.firstOrNull { it != currentUser }?.toString() ?: continue

                            // A chat is added only if it is still pending and was last written by
                            // the other user, and only if that user is not already listed. For
                            // example, a pending chat with "bob" whose lastSender is "bob" adds
                            // ("bob", true) unless "bob" is already a contact.
                            if (status == "pending" && lastSender != currentUser && contactList.none { it.first == otherUser }) {
                                contactList.add(otherUser to true)
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
            }
    }

    private fun acceptChat(fromUser: String) {
        // The chat ID is the two usernames sorted and joined with an underscore, so both sides
        // derive the same ID: "zoe" and "adam" give "adam_zoe".
        val participants = listOf(currentUser, fromUser).sorted()
        val chatId = participants.joinToString("_")

        // update fails when the document does not exist, which leads to the failure toast.
        db.collection("dm_chats").document(chatId)
            .update("status", "accepted")
            .addOnSuccessListener {
                // The screen may be gone by the time the update completes.
                Toast.makeText(context ?: return@addOnSuccessListener, "DM accepted with $fromUser", Toast.LENGTH_SHORT).show()
                val intent = Intent(requireContext(), DMChatActivity::class.java)
                intent.putExtra("recipient", fromUser)
                startActivity(intent)
            }
            .addOnFailureListener {
                Toast.makeText(context ?: return@addOnFailureListener, "Failed to accept DM", Toast.LENGTH_SHORT).show()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding keeps the destroyed view hierarchy from being held by the
        // fragment, which can outlive its view.
        _binding = null
    }
}
