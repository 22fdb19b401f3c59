/*
 * Checks profile saving against Firestore: a signed-in user's profile lands under that uid and the
 * dashboard opens, a signed-out save creates a separate document, and an empty name or non-numeric
 * age is refused without any write.
 */
package com.evromex.evromex

import android.widget.EditText
import android.widget.RadioButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileSetupTest {

    /**
     * The defaults give toObject the no-argument constructor it needs, and data-class equality
     * compares all three fields.
     */
    data class Profile(val name: String = "", val age: Int = 0, val gender: String = "")

    private fun fillIn(name: String, age: String): ProfileSetupActivity {
        val screen = Robolectric.buildActivity(ProfileSetupActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_name).setText(name)
        screen.findViewById<EditText>(R.id.et_age).setText(age)
        /**
         * Female is always checked, so only the name and age vary between cases.
         */
        screen.findViewById<RadioButton>(R.id.rb_female).isChecked = true
        screen.click(R.id.btn_save_profile)
        return screen
    }

    /**
     * Reads every user document, so the signed-out case finds its randomly named document without
     * knowing its id.
     */
    private fun storedProfiles() =
        FirebaseFirestore.getInstance().collection("users").get().result.toObjects(Profile::class.java)

    @Test
    fun savedProfileIsStoredUnderTheUserThenTheDashboardOpens() {
        signInWithGoogle(sub = "google-7")
        val screen = fillIn("Ada Lovelace", "36")

        val stored = FirebaseFirestore.getInstance().collection("users").document("google-7").get().result
        assertEquals(Profile("Ada Lovelace", 36, "Female"), stored.toObject(Profile::class.java))
        assertEquals(DashboardActivity::class.java.name, startedClass(screen))
    }

    @Test
    fun withNobodySignedInItGoesToANewDocument() {
        assertNull(FirebaseAuth.getInstance().currentUser)
        fillIn("Ada Lovelace", "36")
        assertEquals(listOf(Profile("Ada Lovelace", 36, "Female")), storedProfiles())
    }

    @Test
    fun emptyNameAndBadAgeAreRefused() {
        val noName = fillIn("", "36")
        assertEquals("Please enter your name", noName.findViewById<EditText>(R.id.et_name).error)
        val badAge = fillIn("Ada", "thirty")
        assertEquals("Please enter your age in years", badAge.findViewById<EditText>(R.id.et_age).error)
        // Neither refused attempt wrote anything, and the second one started no screen.
        assertEquals(emptyList<Profile>(), storedProfiles())
        assertNull(startedClass(badAge))
    }
}
