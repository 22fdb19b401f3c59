// Stand-in for Firebase's Timestamp (firebase-common), which no registry here serves: a point in
// time as Firestore stores it.
package com.google.firebase

data class Timestamp(val seconds: Long, val nanoseconds: Int)
