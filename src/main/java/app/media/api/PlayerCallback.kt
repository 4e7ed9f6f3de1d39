package app.media.api

/**
 * R is declared out, so implementations only produce R values and never take them in.
 */
interface PlayerCallback<out R> : ActionSource<R>, gn.a_2<R>
