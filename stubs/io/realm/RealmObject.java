// Stand-in for Realm Java's RealmObject (see Realm.java): the base of the beans, nothing managed.
package io.realm;

public abstract class RealmObject {
}
