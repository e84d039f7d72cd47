/*
 * Builds ViewModels from a fixed list of initializers, using those whose class equals the
 * requested class exactly; a subclass or superclass does not match.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class InitializerViewModelFactory implements ViewModelProvider.Factory {

    private final ViewModelInitializer<?>[] initializers;

    public InitializerViewModelFactory(ViewModelInitializer<?>... initializers) {
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class cls) {
        return ViewModelProvider.Factory.super.create(cls);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        ViewModel result = null;
        // The loop does not stop at a match, so with duplicates the last matching initializer
        // decides. If that one returns a non-ViewModel, the result is null even after an earlier
        // match.
        for (ViewModelInitializer<?> initializer : this.initializers) {
            if (initializer.getModelClass().equals(modelClass)) {
                Object model = initializer.getInitializer().invoke(extras);
                if (model instanceof ViewModel) {
                    result = (ViewModel) model;
                } else {
                    result = null;
                }
            }
        }
        if (result != null) {
            return (T) result;
        }
        // Reached when no initializer matches, or when the result is null or not a ViewModel.
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
}
