/*
 * Checks where the app's launcher entry leads: to the sign-in screen when nobody is signed in, and
 * to the dashboard, closing the splash, once a user is signed in.
 */
package com.evromex.evromex

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the manifest's launcher activity, as Android does, and lets the splash's 2 s pass. */
fun launchFromLauncher(): Activity {
    val app = RuntimeEnvironment.getApplication()
    // The launcher activity is looked up from the manifest instead of being named in the test; !!
    // fails the test if no launcher is declared.
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val launcher = Class.forName(launch.component!!.className) as Class<Activity>
    val splash = Robolectric.buildActivity(launcher, launch).setup().get()
    // Advances the main looper's clock by 2 s so the splash's delayed step runs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    return splash
}

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherOpensSignInForNobodyAndDashboardForSignedInUser() {
        val signedOut = launchFromLauncher()
        assertEquals(AuthenticationActivity::class.java.name, startedClass(signedOut))

        signInWithGoogle()
        val signedIn = launchFromLauncher()
        assertEquals(DashboardActivity::class.java.name, startedClass(signedIn))
        assertEquals(true, signedIn.isFinishing)
    }
}
