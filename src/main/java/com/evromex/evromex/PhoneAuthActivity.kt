/*
 * Signs a user in by phone number in two steps: the send button asks Firebase to text a code, and
 * the verify button combines the typed code with the stored verification id into a credential.
 * Firebase answers through the shared callbacks object, which stores the verification id and
 * resend token and reveals the code entry area once a code is sent. Typed codes and automatic
 * verification both end in signInWithCredential, which closes the screen on success. Verify and
 * resend have no effect until onCodeSent has run, because they rely on the state it stores.
 */
package com.evromex.evromex

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit

/**
 * Phone sign-in: a number, then the SMS code. On success it closes, and AuthenticationActivity's
 * auth state listener moves on with the signed-in user.
 */
class PhoneAuthActivity : AppCompatActivity() {

    private lateinit var auth: FirebaseAuth
    private lateinit var phoneNumberEditText: EditText
    private lateinit var otpEditText: EditText
    private lateinit var otpLayout: View
    private lateinit var progressBar: ProgressBar

    /**
     * Null until onCodeSent runs; every send that reaches onCodeSent overwrites it with the newest
     * id.
     */
    private var verificationId: String? = null
    /**
     * Used only to request a resend; while it is null the resend button does nothing.
     */
    private var resendToken: PhoneAuthProvider.ForceResendingToken? = null

    private val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        override fun onVerificationCompleted(credential: PhoneAuthCredential) {
            // The code was verified without the user typing it
            signInWithCredential(credential)
        }

        // The code entry area keeps its current visibility, so after a failed first send it stays
        // hidden and the user can correct the number and send again.
        override fun onVerificationFailed(exception: FirebaseException) {
            progressBar.visibility = View.GONE
            Toast.makeText(this@PhoneAuthActivity, "Verification failed: ${exception.message}", Toast.LENGTH_LONG).show()
        }

        override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
            progressBar.visibility = View.GONE
            this@PhoneAuthActivity.verificationId = verificationId
            resendToken = token
            otpLayout.visibility = View.VISIBLE
            Toast.makeText(this@PhoneAuthActivity, "Verification code sent", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_auth)

        auth = FirebaseAuth.getInstance()

        phoneNumberEditText = findViewById(R.id.et_phone_number)
        otpEditText = findViewById(R.id.et_otp)
        otpLayout = findViewById(R.id.layout_otp)
        progressBar = findViewById(R.id.progress_bar)

        findViewById<Button>(R.id.btn_send_otp).setOnClickListener {
            val phoneNumber = phoneNumberEditText.text.toString().trim()
            if (phoneNumber.isEmpty()) {
                phoneNumberEditText.error = getString(R.string.enter_phone_number)
            } else {
                sendVerificationCode(phoneNumber, null)
            }
        }

        // An empty code gets a field error; a code typed before any code was sent is ignored
        // without a message, because verificationId is still null.
        findViewById<Button>(R.id.btn_verify_otp).setOnClickListener {
            val code = otpEditText.text.toString().trim()
            val id = verificationId
            if (code.isEmpty()) {
                otpEditText.error = getString(R.string.enter_verification_code)
            } else if (id != null) {
                signInWithCredential(PhoneAuthProvider.getCredential(id, code))
            }
        }

        findViewById<Button>(R.id.btn_resend_otp).setOnClickListener {
            // Reads the number field again, so the resend goes to whatever number is typed now,
            // paired with the token from the earlier send.
            resendToken?.let { sendVerificationCode(phoneNumberEditText.text.toString().trim(), it) }
        }

        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }
    }

    private fun sendVerificationCode(phoneNumber: String, token: PhoneAuthProvider.ForceResendingToken?) {
        progressBar.visibility = View.VISIBLE
        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(phoneNumber)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(this)
            .setCallbacks(callbacks)
        // Passing the token marks the request as a resend of the earlier one; the first send
        // passes null and skips this.
        token?.let { options.setForceResendingToken(it) }
        PhoneAuthProvider.verifyPhoneNumber(options.build())
    }

    private fun signInWithCredential(credential: PhoneAuthCredential) {
        progressBar.visibility = View.VISIBLE
        auth.signInWithCredential(credential).addOnCompleteListener { task ->
            progressBar.visibility = View.GONE
            if (task.isSuccessful) {
                Toast.makeText(this, "Phone sign-in successful!", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                // On failure the screen stays open with the code area still shown, so another code
                // can be typed.
                Toast.makeText(this, "Sign-in failed: ${task.exception?.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
}
