/*
 * Declares a callback that receives the BreadcrumbsView and the clicked crumb position.
 */
package app.ui.callbacks

import com.elletor.quickforce.filemodule.view.BreadcrumbsView

interface BreadcrumbsListener<E> {
    fun onCrumbClick(view: BreadcrumbsView, position: Int)
}
