/*
 * Checks the dashboard, the services hub and the landing screen under Robolectric for signed-out,
 * phone and Google users. It covers the greetings, which activity each card, menu item or dialog
 * button starts, the exit and sign-out confirmations, and the landing screen's toast when no app
 * can open the website.
 */
package com.evromex.evromex

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    /**
     * Builds the activity through its full start-up and then idles, so anything it posts while
     * starting has run.
     */
    private inline fun <reified T : Activity> open(): T = Robolectric.buildActivity(T::class.java).setup().get().also { idle() }


    /**
     * Each call opens a fresh dashboard, so the greeting reflects whoever is signed in at that
     * moment.
     */
    private fun welcome() = open<DashboardActivity>().findViewById<TextView>(R.id.tv_welcome).text.toString()

    @Test
    fun dashboardGreetsByNameByPhoneOrNobody() {
        assertEquals("Welcome to EvroMex", welcome())
        signInByPhone("+15555550100")
        // The phone user's greeting carries no name, while the Google user's includes the
        // account's display name.
        assertEquals("Welcome back!", welcome())
        signInWithGoogle(name = "Ada Lovelace")
        assertEquals("Welcome back, Ada Lovelace!", welcome())
    }

    @Test
    fun dashboardCardsNavigationAndSignOut() {
        signInWithGoogle()
        val dashboard = open<DashboardActivity>()
        dashboard.click(R.id.card_book_test)
        assertEquals(ServicesActivity::class.java.name, startedClass(dashboard))
        dashboard.click(R.id.card_track_order)
        // The order-tracking card shows a toast instead of opening a screen.
        assertEquals("Order tracking will be available in Phase 6", ShadowToast.getTextOfLatestToast())

        val navigation = dashboard.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.selectedItemId = R.id.nav_services
        assertEquals(ServicesActivity::class.java.name, startedClass(dashboard))
        // Choosing Services starts that screen, but the bar's selection stays on Home.
        assertEquals(R.id.nav_home, navigation.selectedItemId)

        navigation.selectedItemId = R.id.nav_profile
        // The profile item asks for confirmation first; after confirming, the sign-in screen is
        // awaited rather than read at once, and nobody is left signed in.
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(AuthenticationActivity::class.java.name, awaitNextStarted(dashboard).component?.className)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun dashboardBackAsksBeforeExit() {
        val dashboard = open<DashboardActivity>()
        // Back alone does not close the dashboard; only the dialog's positive button does.
        dashboard.onBackPressed()
        assertFalse(dashboard.isFinishing)
        assertEquals("Are you sure you want to exit EvroMex?", latestDialog().message())
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun simpleServicesForGuestsAndSignedInUsers() {
        val guest = open<SimpleServicesActivity>()
        // A guest sees a Guest Mode title, a sign-in banner and a generic hub title, and the
        // banner's button leads back to sign-in.
        assertEquals("Services (Guest Mode)", guest.supportActionBar?.title)
        assertEquals(View.VISIBLE, guest.findViewById<View>(R.id.card_guest_banner).visibility)
        assertEquals("Services Hub", guest.findViewById<TextView>(R.id.tv_services_title).text.toString())
        guest.click(R.id.btn_sign_in_banner)
        assertEquals(AuthenticationActivity::class.java.name, startedClass(guest))

        signInByPhone("+15555550100")
        val user = open<SimpleServicesActivity>()
        // A signed-in user without a display name is greeted as User, and the banner is hidden.
        assertEquals("Welcome, User!", user.findViewById<TextView>(R.id.tv_services_title).text.toString())
        assertEquals(View.GONE, user.findViewById<View>(R.id.card_guest_banner).visibility)
        // Up only finishes the screen and starts nothing.
        user.clickUp()
        assertTrue(user.isFinishing)
        assertNull(startedClass(user))
    }

    @Test
    fun landingBooksAfterGoogleSignInAndOpensTheWebsite() {
        val main = open<MainActivity>()
        main.click(R.id.btn_book_test)
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        // Booking asks for sign-in first; the started request is answered with a Google result,
        // after which the greeting names the account and its positive button opens the website
        // with ACTION_VIEW.
        val request = shadowOf(main).nextStartedActivity
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, googleSignInResult("google-3", "Grace Hopper"))
        idle()

        assertTrue(latestDialog().message().startsWith("Hello Grace Hopper!"))
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        val website = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, website.action)
        assertEquals("https://diagnostics.example", website.dataString)
    }

    @Test
    fun landingForAPhoneUserAndWithNothingToOpenTheWebsite() {
        signInByPhone("+15555550100")
        val main = open<MainActivity>()
        // Opening the landing screen as a phone user shows a toast with the number, and booking
        // then greets the user as User.
        assertEquals("Welcome +15555550100", ShadowToast.getTextOfLatestToast())
        main.click(R.id.btn_book_test)
        assertTrue(latestDialog().message().startsWith("Hello User!"))

        // checkActivities(true) makes Robolectric throw when no activity can handle an intent, so
        // the website intent fails and the toast with the plain address appears instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        main.click(R.id.btn_view_services)
        latestDialog().press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Unable to open website. Please visit diagnostics.example", ShadowToast.getTextOfLatestToast())
    }
}
