package androidx.databinding;

/**
 * The component the data-binding compiler writes for an app: one getter per class holding instance
 * binding adapters. The app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
