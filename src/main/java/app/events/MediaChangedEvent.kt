package app.events

/** Posted when the device's media changed; the file home redraws its recent media. */
class MediaChangedEvent
