package base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's toolbar screens. Screens that request runtime permissions forward
 * onRequestPermissionsResult to permission.PermissionHelper themselves.
 */
open class BaseActivity : AppCompatActivity()
