package app.viewmodel;

import androidx.lifecycle.ViewModel;

import functions.Func1;

public final class ViewModelInitializer<T extends ViewModel> {
    private final Class<T> modelClass;
    private final Func1<CreationExtras, T> initializer;

    public ViewModelInitializer(Class<T> clazz, Func1<? super CreationExtras, ? extends T> initializer) {
        this.modelClass = clazz;
        // The wildcard function is narrowed by an unchecked cast; this is sound because it only
        // takes extras in and hands T out.
        this.initializer = (Func1<CreationExtras, T>) (Func1) initializer;
    }

    public final Class<T> getModelClass() {
        return this.modelClass;
    }

    public final Func1<CreationExtras, T> getInitializer() {
        return this.initializer;
    }
}
