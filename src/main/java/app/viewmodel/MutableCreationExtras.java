/*
 * CreationExtras whose map can be filled: the constructor copies every entry of the given extras,
 * and putValue adds or replaces one key.
 */
package app.viewmodel;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras(CreationExtras initialExtras) {
        asMap().putAll(initialExtras.asMap());
    }

    public final <T> void putValue(Key<T> key, T value) {
        asMap().put(key, value);
    }

    public MutableCreationExtras() {
        this(Empty.INSTANCE);
    }
}
