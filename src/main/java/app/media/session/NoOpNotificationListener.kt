package app.media.session

/**
 * Both callbacks do nothing, so the controller reacts to no listener events.
 */
class NoOpNotificationListener : zb.f_2.e_2 {

    override fun b() = Unit

    override fun a() = Unit
}
