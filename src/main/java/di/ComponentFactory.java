/*
 * Assembles an object graph from an AppModule by hand-wiring providers. A caller obtains a
 * builder, supplies the module and calls build, which creates the component and at once creates
 * one provider per module-supplied dependency, feeding them all into a single graph provider.
 * Every request for the graph then goes through that provider, which is memoized per component.
 */
package di;

import modules.AppModule;
import modules.CacheProvider;
import modules.ClockProvider;
import modules.GraphProvider;
import modules.NetworkProvider;
import modules.SessionProvider;
import modules.SettingsProvider;
import modules.StorageProvider;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import core.Graph;
import core.GraphFactory;

abstract public class ComponentFactory
{
    public static ComponentBuilder builder()
    {
        return new ComponentBuilder();
    }

    /**
     * Each instance owns its own providers, so two built components produce two separate graphs.
     */
    private static final class ComponentImpl implements Component
    {
        private final ComponentImpl self = this;

        private void initialize(final AppModule appModuleParam)
        {
            clockProvider = ClockProvider.create(appModuleParam);
            settingsProvider = SettingsProvider.create(appModuleParam);
            networkProvider = NetworkProvider.create(appModuleParam);
            rootProvider = GraphProvider.create(appModuleParam);
            cacheProvider = CacheProvider.create(appModuleParam);
            storageProvider = StorageProvider.create(appModuleParam);
            sessionProvider = SessionProvider.create(appModuleParam);
            // The graph is created once and then reused for every request.
            graphProvider = DoubleCheck.provider(GraphFactory.create(clockProvider, settingsProvider, networkProvider, rootProvider, cacheProvider, storageProvider, sessionProvider));
        }

        /**
         * Raw Provider fields, all assigned by initialize during construction, so they are set
         * before getGraph can run.
         */
        private Provider clockProvider;
        private Provider settingsProvider;
        private Provider networkProvider;
        private Provider rootProvider;
        private Provider cacheProvider;
        private Provider storageProvider;
        private Provider sessionProvider;
        private Provider graphProvider;

        private ComponentImpl(AppModule appModuleParam)
        {
            initialize(appModuleParam);
        }

        @Override
        public Graph getGraph()
        {
            // The cast is needed because the field is a raw Provider; a provider yielding another
            // type would fail here with ClassCastException.
            return (Graph) graphProvider.get();
        }
    }

    public static final class ComponentBuilder
    {
        private AppModule appModule;

        public Component build()
        {
            // Fails when setModule was never called, since the field then stays null.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new ComponentImpl(appModule);
        }

        public ComponentBuilder setModule(final AppModule appModuleParam)
        {
            // A null module is rejected at once rather than at build; a second call replaces the
            // earlier module.
            this.appModule = Preconditions.checkNotNull(appModuleParam);
            return this;
        }

        /**
         * Private, so builders come only from builder().
         */
        private ComponentBuilder()
        {
        }
    }
}
