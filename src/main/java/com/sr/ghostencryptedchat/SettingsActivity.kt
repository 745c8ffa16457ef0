/*
 * Offers two account actions from a settings screen: backup, which asks BackupUtil for a seed
 * phrase and shows it in a dialog, and restore, which takes a phrase the user types and hands it
 * to BackupUtil. Both BackupUtil calls run in coroutines tied to the activity's lifecycle, so they
 * are cancelled if the screen is destroyed, and any exception becomes a long toast instead of a
 * crash. A successful restore clears the task and restarts at MainActivity. A false result only
 * shows a short toast and leaves the user on this screen.
 */
package com.sr.ghostencryptedchat

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.sr.ghostencryptedchat.util.BackupUtil
import kotlinx.coroutines.launch

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        findViewById<Button>(R.id.backupButton).setOnClickListener {
            // lifecycleScope launches on the main thread, so the dialog and toast below can touch
            // the UI directly once createBackup returns.
            lifecycleScope.launch {
                try {
                    val seedPhrase = BackupUtil.createBackup(this@SettingsActivity)
                    showSeedPhraseDialog(seedPhrase)
                } catch (e: Exception) {
                    Toast.makeText(this@SettingsActivity, "Failed to create backup: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }

        findViewById<Button>(R.id.restoreButton).setOnClickListener {
            showRestoreDialog()
        }
    }

    /**
     * The phrase is only shown here, never stored by this screen, so closing the dialog with OK is
     * the user's last view of it in this activity.
     */
    private fun showSeedPhraseDialog(seedPhrase: String) {
        AlertDialog.Builder(this)
            .setTitle("Backup Created")
            .setMessage("Your seed phrase is:\n\n$seedPhrase\n\nWrite this down and keep it safe! You'll need it to recover your account.")
            .setPositiveButton("OK", null)
            .show()
    }

    private fun showRestoreDialog() {
        val input = EditText(this)
        input.hint = "Enter your seed phrase"
        
        AlertDialog.Builder(this)
            .setTitle("Restore Account")
            .setView(input)
            .setPositiveButton("Restore") { _, _ ->
                val seedPhrase = input.text.toString().trim()
                // Blank or all-space input trims to empty, so the dialog just closes with no
                // restore call and no toast.
                if (seedPhrase.isNotEmpty()) {
                    lifecycleScope.launch {
                        try {
                            val success = BackupUtil.restoreFromSeedPhrase(this@SettingsActivity, seedPhrase)
                            if (success) {
                                Toast.makeText(this@SettingsActivity, "Account restored successfully!", Toast.LENGTH_SHORT).show()
                                // Start over at MainActivity in a fresh task
                                val intent = Intent(this@SettingsActivity, MainActivity::class.java)
                                // NEW_TASK with CLEAR_TASK drops every activity in the current
                                // task, so Back cannot return to screens opened before the
                                // restore. The finish call below also ends this instance
                                // explicitly.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                                finish()
                            } else {
                                // A false result means BackupUtil rejected the phrase without
                                // throwing. The dialog has already closed, so retrying means
                                // opening it again.
                                Toast.makeText(this@SettingsActivity, "Invalid seed phrase", Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            Toast.makeText(this@SettingsActivity, "Failed to restore account: ${e.message}", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
