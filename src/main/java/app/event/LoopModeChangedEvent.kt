package app.event

/** Posted on EventBus when MusicQueueManager.loopMode changes. */
class LoopModeChangedEvent
