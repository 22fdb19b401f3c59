// Stand-in for Firebase Authentication's credentials (firebase-auth), which no registry here
// serves. Each credential names the account that it signs in.
package com.google.firebase.auth

import com.google.firebase.FirebaseException
import org.json.JSONObject
import java.util.Base64

internal class Account(val uid: String, val displayName: String?, val phoneNumber: String?)

abstract class AuthCredential internal constructor() {
    internal abstract fun identify(auth: FirebaseAuth): Account
}

/** A Google id token is a JWT: its middle part is the base64url-encoded JSON of its claims. */
private class GoogleAuthCredential(private val idToken: String?) : AuthCredential() {
    override fun identify(auth: FirebaseAuth): Account {
        val claims = try {
            JSONObject(String(Base64.getUrlDecoder().decode(idToken!!.split('.')[1])))
        } catch (e: Exception) {
            throw FirebaseException("The Google id token is missing or malformed")
        }
        val uid = claims.optString("sub").ifEmpty { throw FirebaseException("The Google id token names no account") }
        return Account(uid, claims.optString("name").ifEmpty { null }, null)
    }
}

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = GoogleAuthCredential(idToken)
}

class PhoneAuthCredential internal constructor(
    private val verificationId: String,
    private val smsCode: String
) : AuthCredential() {
    override fun identify(auth: FirebaseAuth): Account {
        val (phoneNumber, code) = auth.phoneVerifications[verificationId]
            ?: throw FirebaseException("No phone verification is under way for this credential")
        if (code != smsCode) throw FirebaseException("The verification code is not the one that was sent")
        return Account("phone:$phoneNumber", null, phoneNumber)
    }
}
