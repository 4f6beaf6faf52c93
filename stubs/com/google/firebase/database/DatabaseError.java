// Stand-in for the Firebase Realtime Database (Google's server, not here): nodes are read from the JSON file named by the system property firebase.database.file.
package com.google.firebase.database;

/**
 * Lacks Firebase's error code and message.
 */
public class DatabaseError {
    DatabaseError() {
    }
}
