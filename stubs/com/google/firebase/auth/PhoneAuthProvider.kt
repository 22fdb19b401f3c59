// Stand-in for Firebase Authentication's phone verification (firebase-auth), which no registry
// here serves. No SMS leaves the machine: the code that would be sent is written to the log, under
// the tag PhoneAuthProvider.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.FirebaseException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class PhoneAuthProvider private constructor() {

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(exception: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    /** Resending keeps the verification, with a new code. */
    class ForceResendingToken internal constructor(internal val verificationId: String)

    companion object {
        /** E.164: a plus sign, a country code and the subscriber number, 15 digits at most. */
        private val E164 = Regex("\\+[1-9][0-9]{6,14}")

        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val verificationId = options.forceResendingToken?.verificationId ?: UUID.randomUUID().toString()
            Handler(Looper.getMainLooper()).post {
                if (!E164.matches(options.phoneNumber)) {
                    options.callbacks.onVerificationFailed(
                        FirebaseException("Enter the phone number in E.164 format, e.g. +15555550100"))
                } else {
                    val code = "%06d".format(Random.nextInt(1_000_000))
                    options.auth.phoneVerifications[verificationId] = options.phoneNumber to code
                    Log.i("PhoneAuthProvider", "SMS code for ${options.phoneNumber}: $code")
                    options.callbacks.onCodeSent(verificationId, ForceResendingToken(verificationId))
                }
            }
        }

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)
    }
}

class PhoneAuthOptions private constructor(
    internal val auth: FirebaseAuth,
    internal val phoneNumber: String,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks,
    internal val forceResendingToken: PhoneAuthProvider.ForceResendingToken?
) {
    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var phoneNumber = ""
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
        private var forceResendingToken: PhoneAuthProvider.ForceResendingToken? = null

        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }

        /** No SMS is awaited here, so neither the retrieval timeout nor the activity is used. */
        fun setTimeout(timeout: Long, unit: TimeUnit) = this

        fun setActivity(activity: Activity) = this

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) =
            apply { this.callbacks = callbacks }

        fun setForceResendingToken(token: PhoneAuthProvider.ForceResendingToken) =
            apply { forceResendingToken = token }

        fun build() = PhoneAuthOptions(auth, phoneNumber, checkNotNull(callbacks) { "callbacks are required" },
            forceResendingToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder(auth)
    }
}
