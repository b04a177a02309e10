// Stand-in for the data-binding compiler's generated component interface (no binding adapters need an instance here).
package androidx.databinding;

public interface DataBindingComponent {
}
