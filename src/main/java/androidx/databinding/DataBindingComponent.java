package androidx.databinding;

/**
 * The component interface the data-binding compiler writes for the app: it lists the binding
 * adapters that need an instance. No layout here uses one, so it is empty.
 */
public interface DataBindingComponent {
}
