// Stand-in for Firebase's Realtime Database client: a failed read. The local tree never fails.
package com.google.firebase.database;

public class DatabaseError {
}
