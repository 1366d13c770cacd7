// Stand-in for Realm Java's RealmList (see Realm.java): an unmanaged list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
