package androidx.databinding;

/**
 * The component Android's build would generate for this app. No binding adapter here is an
 * instance method, so it declares no getters.
 */
public interface DataBindingComponent {
}
