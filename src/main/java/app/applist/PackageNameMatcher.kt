/*
 * True for an AppInfo whose package name equals the given string.
 */
package app.applist

import com.elletor.quickforce.model.AppInfo

class PackageNameMatcher(private val string: String?) : (AppInfo) -> Boolean {
    override fun invoke(appInfo: AppInfo): Boolean {
        return appInfo.packageName == string
    }
}
