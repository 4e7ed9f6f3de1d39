package app.settings;

/** The settings store that ServiceBundle holds. */
public interface SettingsStore {
}
