/*
 * Gives a static helper that asks ModelModule for a ModelProvider built from a ModelConfig and
 * rejects a null result.
 */
package app.di;

import config.ModelConfig;
import model.ModelProvider;

public abstract class ModelProviderFactory implements dagger.internal.Factory {
    public static ModelProvider provide(ModelModule module, ModelConfig config) {
        return (ModelProvider) dagger.internal.Preconditions.checkNotNullFromProvides(module.provide(config));
    }
}
