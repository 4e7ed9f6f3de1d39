package model

import java.io.Serializable

/** A dangerous permission as shown to the user: its title and what it allows. */
class PermissionItem : Serializable {
    var title: String = ""
    var description: String = ""
}
