// Stand-in for Realm Java's @PrimaryKey (see io/realm/Realm.java).
package io.realm.annotations;

public @interface PrimaryKey {
}
