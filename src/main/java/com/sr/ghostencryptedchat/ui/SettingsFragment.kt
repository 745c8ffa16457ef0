/*
 * Shows the account's username and opens SettingsActivity from the backup button. The fragment
 * keeps no state of its own and fills both in each time its view is created.
 */
package com.sr.ghostencryptedchat.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sr.ghostencryptedchat.R
import com.sr.ghostencryptedchat.SettingsActivity
import com.sr.ghostencryptedchat.util.KeyStoreUtil

/**
 * Settings tab: the current username, and the way to SettingsActivity for backup and restore.
 */
class SettingsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getOrCreateUsername stores a new random name when none exists, so just showing this tab
        // can create the username.
        view.findViewById<TextView>(R.id.usernameText).text =
            "Username: " + KeyStoreUtil.getOrCreateUsername(requireContext())
        view.findViewById<Button>(R.id.backupButton).setOnClickListener {
            // Opens a separate activity on top and leaves this fragment in place underneath.
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
    }
}
