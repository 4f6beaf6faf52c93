// Stand-in for the Firebase Realtime Database (Google's server, not here): nodes are read from the JSON file named by the system property firebase.database.file.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * Only casts here; Firebase converts types such as Long.
     */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
