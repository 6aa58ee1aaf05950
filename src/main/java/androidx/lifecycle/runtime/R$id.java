/*
 * Holds a generated integer view ID used as a key for a view tree lifecycle owner.
 */
package androidx.lifecycle.runtime;

public final class R$id {

    public static final int view_tree_lifecycle_owner = 2131298126;

    private R$id() {}
}
