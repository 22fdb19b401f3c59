// Stand-in for Firebase's FirebaseException (firebase-common), which no registry here serves.
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)
