/*
 * Tests of the launcher entry. launchFromLauncher resolves the launcher intent through the package
 * manager, starts SplashActivity and checks that nothing is started within 1900 ms but something
 * is by 2100 ms. Two cases then check where a registered user and a fresh install are sent.
 */
package com.sr.ghostencryptedchat

import android.content.Intent
import com.sr.ghostencryptedchat.util.KeyStoreUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private fun launchFromLauncher(): String? {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(TestSupport.app.packageName)
        // The launcher intent must resolve to SplashActivity from the manifest.
        val component = TestSupport.app.packageManager.resolveActivity(launcher, 0)!!.activityInfo.name
        assertEquals(SplashActivity::class.java.name, component)
        Robolectric.buildActivity(SplashActivity::class.java, launcher).setup()
        TestSupport.idle(1900)
        assertNull("nothing before the delay", TestSupport.nextStarted())
        // Nothing started at 1900 ms but a start by 2100 ms puts the splash delay in that range.
        TestSupport.idle(200)
        return TestSupport.nextStarted()?.component?.className
    }

    @Test
    fun storedRegisteredUserReachesChatAfterDelay() {
        val name = TestSupport.uniqueName("splash")
        TestSupport.db()
        TestSupport.registerUser(name)
        // A stored name that exists in "users" leads to the chat screen.
        KeyStoreUtil.setUsername(TestSupport.app, name)
        assertEquals(EncryptedChatActivity::class.java.name, launchFromLauncher())
    }

    @Test
    fun freshInstallReachesUsernameSetup() {
        // With no stored name, the splash sends the user to username setup.
        assertEquals(UsernameSetupActivity::class.java.name, launchFromLauncher())
    }
}
