package app.events

/** Posted when the storage roots must be read again. */
class ReloadEvent
