package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes for databinding-runtime:
 * the app's binding adapters are all static, so it hands out no adapter instances.
 */
public interface DataBindingComponent {
}
