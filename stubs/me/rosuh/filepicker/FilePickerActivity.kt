// Stand-in for the AndroidFilePicker library's (me.rosuh, not served) picker screen: only the type
// that the app's thumbnail loader receives.
package me.rosuh.filepicker

import androidx.appcompat.app.AppCompatActivity

open class FilePickerActivity : AppCompatActivity()
