// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent), not served here.
package androidx.databinding;

/** Marker for the binding adapters a generated binding may be given; the app's bindings use none. */
public interface DataBindingComponent {
}
