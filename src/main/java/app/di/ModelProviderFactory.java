package app.di;

import config.ModelConfig;
import model.ModelProvider;

/**
 * Abstract and stateless, so only the static provide is callable; it forwards the config to
 * ModelModule.
 */
public abstract class ModelProviderFactory implements r7.d_2 {
    public static ModelProvider provide(ModelModule module, ModelConfig config) {
        return (ModelProvider) r7.g_2.e(module.provide(config));
    }
}
