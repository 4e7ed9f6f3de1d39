package model

import java.io.Serializable

/**
 * A sensitive permission as the app shows it: its title and what it allows.
 */
data class PermissionItem(
    var title: String? = null,
    var description: String? = null,
) : Serializable
