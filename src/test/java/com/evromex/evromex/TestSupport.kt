package com.evromex.evromex

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.Base64

/** A Google id token (a JWT) whose claims name the account. */
fun googleIdToken(sub: String, name: String): String {
    val encoder = Base64.getUrlEncoder().withoutPadding()
    val claims = encoder.encodeToString("""{"sub":"$sub","name":"$name"}""".toByteArray())
    return "${encoder.encodeToString("""{"alg":"RS256"}""".toByteArray())}.$claims.signature"
}

/** What Google's sign-in activity hands back for an account with that id token. */
fun googleSignInResult(sub: String, name: String): Intent {
    val account = GoogleSignInAccount.zaa(sub, googleIdToken(sub, name), null, name, null, null, null,
        Long.MAX_VALUE / 1000, sub, setOf(Scope("openid")))
    return Intent().putExtra("googleSignInAccount", account)
}

fun signInWithGoogle(sub: String = "google-1", name: String = "Ada Lovelace") {
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(googleIdToken(sub, name), null))
    idle()
}

/** Writes a document to the Firestore stand-in, as the catalogue's back office would. */
fun store(collection: String, id: String, vararg fields: Pair<String, Any?>) {
    FirebaseFirestore.getInstance().collection(collection).document(id).set(mapOf("id" to id, *fields))
}

/** The stand-in sends no SMS: the code it would send is in the log. */
fun smsCode(): String = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.substringAfterLast(' ')

/** Signs in on the phone sign-in screen, as a user does. */
fun signInByPhone(number: String) {
    val screen = Robolectric.buildActivity(PhoneAuthActivity::class.java).setup().get()
    screen.findViewById<EditText>(R.id.et_phone_number).setText(number)
    screen.click(R.id.btn_send_otp)
    screen.findViewById<EditText>(R.id.et_otp).setText(smsCode())
    screen.click(R.id.btn_verify_otp)
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles until the activity has started another, for work that finishes on a background thread. */
fun awaitNextStarted(activity: Activity): Intent {
    repeat(500) {
        shadowOf(activity).nextStartedActivity?.let { return it }
        Thread.sleep(10)
        idle()
    }
    throw AssertionError("no activity was started")
}

fun startedClass(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

/** Dialog buttons answer through a Handler, so the looper runs after the click. */
fun AlertDialog.press(which: Int) {
    getButton(which).performClick()
    idle()
}

fun AlertDialog.message(): String = findViewById<TextView>(android.R.id.message)!!.text.toString()

fun Activity.click(id: Int) {
    findViewById<android.view.View>(id).performClick()
    idle()
}

/** Taps the toolbar's up arrow. */
fun Activity.clickUp() {
    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
    idle()
}
