/*
 * Pairs a ViewModel class with a function that builds it from CreationExtras;
 * InitializerViewModelFactory matches on the class and calls the function.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

public final class ViewModelInitializer<T extends ViewModel> {
    private final Class<T> modelClass;
    private final Function1<CreationExtras, T> initializer;

    public ViewModelInitializer(Class<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
        this.modelClass = clazz;
        // The cast through raw Function1 narrows the wildcard type for storage; being unchecked,
        // it performs no runtime check.
        this.initializer = (Function1<CreationExtras, T>) (Function1) initializer;
    }

    public final Class<T> getModelClass() {
        return this.modelClass;
    }

    public final Function1<CreationExtras, T> getInitializer() {
        return this.initializer;
    }
}
