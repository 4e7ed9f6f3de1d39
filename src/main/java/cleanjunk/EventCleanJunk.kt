package cleanjunk

/** Posted on the event bus when a background junk clean has finished. */
class EventCleanJunk
