/*
 * Exercises phone sign-in reached from the sign-in screen's phone button. A good number and code
 * sign that number in and, back on the sign-in screen, lead on to services. An empty number, a
 * number without a country code and a wrong code are each refused, after which a resend and the
 * right code succeed.
 */
package com.evromex.evromex

import android.view.View
import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PhoneAuthTest {

    /**
     * Kept as a controller so the sign-in screen can be stopped while the phone screen is up and
     * restarted afterwards.
     */
    private val signIn = Robolectric.buildActivity(AuthenticationActivity::class.java).setup()

    /** From the sign-in screen's phone button, as a user gets there; it covers the sign-in screen. */
    private fun phoneScreen(): PhoneAuthActivity {
        signIn.get().click(R.id.btn_phone_signin)
        val intent = shadowOf(signIn.get()).nextStartedActivity
        // Stopping the sign-in screen matches it being covered, so the later restart and resume
        // are what let its listener react.
        signIn.pause().stop()
        return Robolectric.buildActivity(PhoneAuthActivity::class.java, intent).setup().get()
    }

    @Test
    fun numberAndCodeSignInThatNumber() {
        val screen = phoneScreen()
        screen.findViewById<EditText>(R.id.et_phone_number).setText("+15555550100")
        screen.click(R.id.btn_send_otp)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_otp).visibility)

        screen.findViewById<EditText>(R.id.et_otp).setText(smsCode())
        screen.click(R.id.btn_verify_otp)
        assertEquals("+15555550100", FirebaseAuth.getInstance().currentUser?.phoneNumber)
        assertTrue(screen.isFinishing)

        // Back on the sign-in screen, its listener sees the user and moves on
        signIn.restart().resume()
        idle()
        assertEquals(SimpleServicesActivity::class.java.name, startedClass(signIn.get()))
    }

    @Test
    fun emptyNumberBadNumberAndWrongCodeAreRefusedThenResendWorks() {
        val screen = phoneScreen()
        screen.click(R.id.btn_send_otp)
        assertEquals(screen.getString(R.string.enter_phone_number), screen.findViewById<EditText>(R.id.et_phone_number).error)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_otp).visibility)

        // Without a leading + and country code the number is rejected through
        // onVerificationFailed, and the code area stays hidden.
        screen.findViewById<EditText>(R.id.et_phone_number).setText("5555550100")
        screen.click(R.id.btn_send_otp)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Verification failed"))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_otp).visibility)

        screen.findViewById<EditText>(R.id.et_phone_number).setText("+15555550100")
        screen.click(R.id.btn_send_otp)
        // Picks a code that is certain to differ from the expected one, whatever that is.
        val wrong = if (smsCode() == "000000") "111111" else "000000"
        screen.findViewById<EditText>(R.id.et_otp).setText(wrong)
        screen.click(R.id.btn_verify_otp)
        // A wrong code leaves nobody signed in and keeps the screen open for another try.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(screen.isFinishing)

        // Counts log lines under the PhoneAuthProvider tag as a record of sends, so the resend
        // must add exactly one.
        val codesSent = ShadowLog.getLogsForTag("PhoneAuthProvider").size
        screen.click(R.id.btn_resend_otp)
        assertEquals(codesSent + 1, ShadowLog.getLogsForTag("PhoneAuthProvider").size)
        screen.findViewById<EditText>(R.id.et_otp).setText(smsCode())
        screen.click(R.id.btn_verify_otp)
        assertEquals("+15555550100", FirebaseAuth.getInstance().currentUser?.phoneNumber)
    }
}
