package events

/** Posted on the event bus when the dashboard gets a result back from another screen. */
class VPNConnected
