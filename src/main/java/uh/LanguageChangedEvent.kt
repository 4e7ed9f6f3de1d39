package uh

/** Posted on the event bus when the user picked another language. */
class LanguageChangedEvent
