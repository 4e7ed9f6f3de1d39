package power

/** Posted when smart power saving is switched on or off. */
class SmartPowerStateEvent(val isEnabled: Boolean)
