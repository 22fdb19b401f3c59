/*
 * Validates a name, a whole-number age and a gender choice, stopping at the first bad field, then
 * writes the three values to Firestore and opens the dashboard only after the write succeeds.
 */
package com.evromex.evromex

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Collects name, age and gender and stores them in the "users" collection, under the signed-in
 * user's uid, or under a new document when nobody is signed in (as after test sign-in).
 */
class ProfileSetupActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_setup)

        findViewById<Button>(R.id.btn_save_profile).setOnClickListener {
            saveProfile()
        }
    }

    private fun saveProfile() {
        val nameEditText = findViewById<EditText>(R.id.et_name)
        val ageEditText = findViewById<EditText>(R.id.et_age)
        val name = nameEditText.text.toString().trim()
        // toIntOrNull turns "thirty" or "36.5" into null and so into the age error; any whole
        // number, including 0 or a negative one, passes.
        val age = ageEditText.text.toString().trim().toIntOrNull()

        if (name.isEmpty()) {
            nameEditText.error = "Please enter your name"
            return
        }
        if (age == null) {
            ageEditText.error = "Please enter your age in years"
            return
        }
        // With no button checked the id is -1, which falls to the else branch and aborts the save
        // with a toast.
        val gender = when (findViewById<RadioGroup>(R.id.rg_gender).checkedRadioButtonId) {
            R.id.rb_male -> "Male"
            R.id.rb_female -> "Female"
            R.id.rb_other -> "Other"
            else -> {
                Toast.makeText(this, "Please select your gender", Toast.LENGTH_SHORT).show()
                return
            }
        }

        val users = FirebaseFirestore.getInstance().collection("users")
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        // document() with no argument creates a new random id, so every signed-out save adds
        // another document, while a signed-in save rewrites the same one.
        val document = if (uid != null) users.document(uid) else users.document()
        // set replaces the whole document, so fields outside this map are removed.
        document.set(hashMapOf("name" to name, "age" to age, "gender" to gender))
            .addOnSuccessListener {
                Toast.makeText(this, "Profile saved", Toast.LENGTH_SHORT).show()
                startActivity(Intent(this, DashboardActivity::class.java))
                // Finishing keeps back navigation from returning to the filled-in form.
                finish()
            }
            .addOnFailureListener { e ->
                Toast.makeText(this, "Failed to save profile: ${e.message}", Toast.LENGTH_LONG).show()
            }
    }
}
