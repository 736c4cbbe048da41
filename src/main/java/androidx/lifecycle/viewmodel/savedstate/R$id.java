/*
 * Holds two integer id constants; the private constructor keeps the class from being instantiated.
 */
package androidx.lifecycle.viewmodel.savedstate;

public final class R$id {
    public static final int view_tree_saved_state_registry_owner = 2131296478;
    public static final int view_tree_view_model_store_owner = 2131296479;

    private R$id() {
    }
}
