/*
 * Hosts five tab fragments under one bottom navigation bar and routes tab taps, back presses and
 * "nav" intent extras between them. showFragment creates each tab's fragment on first use, adds it
 * to the container tagged with its tab name, and afterwards only hides or shows it.
 * currentFragment and currentTab track what to hide next and whether to clear the back stack. The
 * tags let a recreated activity find its restored fragments, with currentTab carried through
 * onSaveInstanceState. Screens pushed onto the back stack are dropped when switching tabs, and a
 * back-stack listener re-shows Chats once its stack empties.
 */
package com.sr.ghostencryptedchat

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.sr.ghostencryptedchat.databinding.ActivityEncryptedChatBinding
import com.sr.ghostencryptedchat.ui.ChatsFragment
import com.sr.ghostencryptedchat.ui.ContactsFragment
import com.sr.ghostencryptedchat.ui.SettingsFragment
import com.sr.ghostencryptedchat.ui.ToolsFragment
import com.sr.ghostencryptedchat.ui.WalletFragment
import com.sr.ghostencryptedchat.util.KeyStoreUtil

/**
 * Main activity for the Ghost App with bottom navigation
 * Manages multiple tabs: Chats, Contacts, Tools, Wallet, and Settings
 */
class EncryptedChatActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEncryptedChatBinding
    private lateinit var db: FirebaseFirestore
    private lateinit var username: String
    /**
     * The fragment the next showFragment call hides; it stays null until the first tab is shown or
     * restored.
     */
    private var currentFragment: Fragment? = null
    /**
     * Holds a tab name that doubles as a fragment tag; showFragment compares it to decide whether
     * to clear the back stack, and it is saved across recreation.
     */
    private var currentTab: String = "chats"

    // Main fragments
    private var chatsFragment: ChatsFragment? = null
    /**
     * These per-tab fields are filled the first time their tab is shown and reused after that, so
     * a hidden tab keeps its fragment and state.
     */
    private var contactsFragment: ContactsFragment? = null
    private var toolsFragment: ToolsFragment? = null
    private var walletFragment: WalletFragment? = null
    private var settingsFragment: SettingsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize Firebase
        if (FirebaseApp.getApps(this).isEmpty()) {
            // An app is built only when none exists yet, so a recreated activity reuses the one
            // already initialized.
            val options = FirebaseOptions.Builder()
                .setProjectId("YOUR_PROJECT_ID")
                .setApplicationId("YOUR_APPLICATION_ID")
                .setApiKey("YOUR_API_KEY")
                .build()
            FirebaseApp.initializeApp(this, options)
        }

        db = FirebaseFirestore.getInstance()

        binding = ActivityEncryptedChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize crypto
        username = KeyStoreUtil.getOrCreateUsername(this)
        // Makes sure a key pair exists before its public half is read for publishing below.
        KeyStoreUtil.getOrCreateKeyPair(this)
        // Published so that others can write to this user before any DM (missing user: no-op).
        db.collection("users").document(username).update("publicKey", KeyStoreUtil.publicKeyString(this))

        // Setup initial tab
        if (savedInstanceState == null) {
            // Without a "nav" extra the activity opens on Chats; with "wallet", for example, a
            // WalletFragment tagged "wallet" is added and nav_wallet is marked.
            val initialTab = intent.getStringExtra("nav") ?: "chats"
            showFragment(initialTab)
            // The bar's items are named nav_<tab>; before its listener is set this only marks the
            // item, and an unknown tab (id 0) leaves Chats marked.
            binding.bottomNav.selectedItemId = resources.getIdentifier("nav_$initialTab", "id", packageName)
        } else {
            // The restored tabs are taken up again by their tags, so that switching hides them.
            chatsFragment = supportFragmentManager.findFragmentByTag("chats") as ChatsFragment?
            contactsFragment = supportFragmentManager.findFragmentByTag("contacts") as ContactsFragment?
            toolsFragment = supportFragmentManager.findFragmentByTag("tools") as ToolsFragment?
            walletFragment = supportFragmentManager.findFragmentByTag("wallet") as WalletFragment?
            settingsFragment = supportFragmentManager.findFragmentByTag("settings") as SettingsFragment?
            currentTab = savedInstanceState.getString("currentTab", "chats")
            // Falls back to Chats when no fragment carries the saved tag.
            currentFragment = supportFragmentManager.findFragmentByTag(currentTab) ?: chatsFragment
        }

        // Add backstack listener to restore Chats on back
        supportFragmentManager.addOnBackStackChangedListener {
            // Only the Chats tab is restored here; on other tabs an empty stack changes nothing.
            if (supportFragmentManager.backStackEntryCount == 0 && currentTab == "chats") {
                val fragment = chatsFragment
                if (fragment != null && fragment.isHidden) {
                    supportFragmentManager.beginTransaction()
                        .show(fragment)
                        .commit()
                }
            }
        }

        // Setup bottom navigation
        binding.bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_chats -> {
                    // Chats goes through handleChatsNavigation, so tapping it again clears screens
                    // stacked on it instead of just re-showing it.
                    handleChatsNavigation()
                }
                R.id.nav_contacts -> {
                    showFragment("contacts")
                }
                R.id.nav_tools -> {
                    showFragment("tools")
                }
                R.id.nav_wallet -> {
                    showFragment("wallet")
                }
                R.id.nav_settings -> {
                    showFragment("settings")
                }
                else -> return@setOnItemSelectedListener false
            }
            // Returning true lets the bar mark the tapped item, while unknown ids return false and
            // leave the previous mark.
            true
        }
    }

    /**
     * Reselecting Chats while screens are stacked on it pops them all, and the back-stack listener
     * then shows Chats again; any other case switches to Chats normally.
     */
    private fun handleChatsNavigation() {
        if (currentTab == "chats" && supportFragmentManager.backStackEntryCount > 0) {
            // Already on chats but with fragments pushed on the back stack
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            showFragment("chats")
        }
    }

    private fun showFragment(tabName: String) {
        // Clear up any fragments pushed on the back stack
        if (currentTab != tabName) {
            // Popping every entry inclusively drops screens stacked on the old tab so they don't
            // stay over the new one; staying on the same tab keeps them.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        // The hide, add and show steps share this one transaction, so the swap commits as a single
        // change.
        val transaction = supportFragmentManager.beginTransaction()
        
        // Hide current fragment if visible
        currentFragment?.let { transaction.hide(it) }

        // Show or add the new fragment
        val fragmentToShow = when (tabName) {
            "chats" -> chatsFragment ?: ChatsFragment().also { 
                chatsFragment = it
                transaction.add(R.id.fragmentContainer, it, "chats")
            }
            "contacts" -> contactsFragment ?: ContactsFragment().also { 
                contactsFragment = it
                transaction.add(R.id.fragmentContainer, it, "contacts")
            }
            "tools" -> toolsFragment ?: ToolsFragment().also { 
                toolsFragment = it
                transaction.add(R.id.fragmentContainer, it, "tools")
            }
            "wallet" -> walletFragment ?: WalletFragment().also { 
                walletFragment = it
                transaction.add(R.id.fragmentContainer, it, "wallet")
            }
            "settings" -> settingsFragment ?: SettingsFragment().also { 
                settingsFragment = it
                transaction.add(R.id.fragmentContainer, it, "settings")
            }
            else -> chatsFragment ?: ChatsFragment().also { 
                chatsFragment = it
                transaction.add(R.id.fragmentContainer, it, "chats")
            }
        }

        // A newly added fragment is already visible, so this call matters for cached fragments
        // that were hidden earlier.
        transaction.show(fragmentToShow)
        transaction.commit()
        // Recorded after the commit so the next switch hides the fragment just shown.
        currentFragment = fragmentToShow
        currentTab = tabName
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this back to find the visible tab's fragment by its tag.
        outState.putString("currentTab", currentTab)
    }

    override fun onBackPressed() {
        // If in wallet tab and wallet can go back, navigate wallet history first
        val walletCurrent = currentFragment
        // The wallet tab gets the first claim on a back press while it still has history of its
        // own.
        if (walletCurrent is WalletFragment && walletCurrent.canGoBack()) {
            walletCurrent.goBack()
            return
        }

        // If there's a backstack entry, pop it
        if (supportFragmentManager.backStackEntryCount > 0) {
            // Removes only the top entry, unlike the inclusive pops used when switching tabs.
            supportFragmentManager.popBackStack()
        } else {
            // Otherwise exit the activity
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent lets later getIntent calls see the new extras.
        setIntent(intent)
        
        intent?.getStringExtra("nav")?.let { navTab ->
            when (navTab) {
                "chats" -> handleChatsNavigation()
                "contacts" -> showFragment("contacts")
                "tools" -> showFragment("tools")
                "wallet" -> showFragment("wallet")
                "settings" -> showFragment("settings")
            }
            
            // An unknown name skips the switch above but maps to nav_chats here.
            val itemId = when (navTab) {
                "contacts" -> R.id.nav_contacts
                "tools" -> R.id.nav_tools
                "wallet" -> R.id.nav_wallet
                "settings" -> R.id.nav_settings
                else -> R.id.nav_chats
            }
            // With the listener set by now, this fires it for the mapped item, so the tab's
            // handler runs a second time; for an unknown name that call is what switches to Chats.
            binding.bottomNav.selectedItemId = itemId
        }
    }
}
