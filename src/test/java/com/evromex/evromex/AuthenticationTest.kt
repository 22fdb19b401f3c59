/*
 * Drives the sign-in screen under Robolectric: the guest and test links, a successful Google
 * sign-in, two failing Google results, and a user who is already signed in. Google's sign-in is
 * answered by handing a result intent back to the screen rather than using a real account, and
 * each case checks which activity started next and whether the screen is finishing.
 */
package com.evromex.evromex

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {

    /**
     * Idles after setup so work posted during start-up has run before the test inspects the
     * screen.
     */
    private fun signInScreen() = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get().also { idle() }

    /** Taps Google sign-in and answers the request with Google's result. */
    private fun googleSignIn(screen: Activity, result: Intent) {
        screen.click(R.id.btn_google_signin)
        val request = shadowOf(screen).nextStartedActivity
        // Confirms the button's intent targets Google's sign-in hub before a result is handed back
        // to it.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", request.component?.className)
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result)
        idle()
    }

    @Test
    fun guestAndTestSignInOpenTheirScreens() {
        val guest = signInScreen()
        guest.click(R.id.tv_skip)
        assertEquals(SimpleServicesActivity::class.java.name, startedClass(guest))
        // Guest mode also closes the sign-in screen; the test sign-in case checks only which
        // screen started.
        assertTrue(guest.isFinishing)

        val tester = signInScreen()
        tester.click(R.id.tv_test_signin)
        assertEquals(ProfileSetupActivity::class.java.name, startedClass(tester))
    }

    @Test
    fun googleSignInSignsTheAccountInAndMovesOn() {
        val screen = signInScreen()
        googleSignIn(screen, googleSignInResult("google-42", "Grace Hopper"))

        val user = FirebaseAuth.getInstance().currentUser!!
        assertEquals("google-42", user.uid)
        assertEquals("Grace Hopper", user.displayName)
        assertEquals(SimpleServicesActivity::class.java.name, startedClass(screen))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun developerErrorShowsHelpWhoseGuestModeWorks() {
        val screen = signInScreen()
        // A configuration failure shows a toast and a help dialog whose neutral button still lets
        // the user continue as a guest, with nobody signed in.
        googleSignIn(screen, Intent().putExtra("googleSignInStatus", Status(10)))

        assertEquals("Configuration Error: Please add SHA-1 fingerprint to Firebase Console", ShadowToast.getTextOfLatestToast())
        latestDialog().press(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(SimpleServicesActivity::class.java.name, startedClass(screen))
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun cancelledSignInSaysSo() {
        val screen = signInScreen()
        // A cancelled result gets its own wording instead of a generic failure message, and
        // nothing is started.
        googleSignIn(screen, Intent().putExtra("googleSignInStatus", Status(12501)))

        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast())
        assertEquals(null, startedClass(screen))
    }

    @Test
    fun signedInUserLeavesAtOnce() {
        // The user is signed in before the screen opens, so start-up alone must forward to
        // services.
        signInWithGoogle()
        val screen = signInScreen()
        assertEquals(SimpleServicesActivity::class.java.name, startedClass(screen))
        assertTrue(screen.isFinishing)
    }
}
