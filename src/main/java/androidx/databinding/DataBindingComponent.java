package androidx.databinding;

/**
 * Stands in for the DataBindingComponent interface the data-binding compiler generates in every
 * app (the runtime refers to it but does not ship it). The app's layouts use no instance binding
 * adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
