/*
 * Matches an app whose package name appears among apps; an empty list matches nothing.
 */
package app.applist

import com.elletor.quickforce.model.AppInfo

class PackageMatcher(val apps: List<AppInfo>) :
    (AppInfo) -> Boolean {
    override fun invoke(appInfo: AppInfo): Boolean {
        return apps.any { entry -> entry.packageName == appInfo.packageName }
    }
}
