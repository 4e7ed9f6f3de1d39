/*
 * Groups a settings store, a registry and two providers so that they travel as one constructor
 * argument. The constructor stores the providers without calling them, leaving the moment a Loader
 * or Session is obtained to whoever reads these fields.
 */
package app.wiring;

import app.inject.Provider;

import app.registry.Registry;

import app.session.Session;

import app.settings.SettingsStore;

import app.loader.Loader;

public final class ServiceBundle {

    public final SettingsStore config;
    public final Registry           prefs;
    public final Provider<Loader>   loaderProvider;
    public final Provider<Session>  adProvider;

    public ServiceBundle(SettingsStore config, Registry prefs,
                         Provider<Loader> loaderProvider,
                         Provider<Session> adProvider) {
        this.config         = config;
        this.prefs          = prefs;
        this.loaderProvider = loaderProvider;
        this.adProvider     = adProvider;
    }
}
