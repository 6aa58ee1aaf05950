/*
 * Holds two generated integer view ID constants, used as keys for the view tree's saved-state
 * registry owner and ViewModel store owner.
 */
package androidx.lifecycle.viewmodel.savedstate;

public final class R$id {

    public static final int view_tree_saved_state_registry_owner = 2131298127;

    public static final int view_tree_view_model_store_owner = 2131298128;

    private R$id() {}
}
