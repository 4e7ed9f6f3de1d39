package app.activity

import app.state.PopupState

/**
 * The base of the file screens: the state of the root shown, and the opening of an entry that the
 * screen's lists hand on (popup.PopupState).
 */
abstract class BaseActivity : base.BaseActivity(), popup.PopupState {
    @JvmField
    val rootState = PopupState.RootState()
}
