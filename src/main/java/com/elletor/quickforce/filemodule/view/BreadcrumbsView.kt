package com.elletor.quickforce.filemodule.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The row of folder names leading to the folder shown; a tap on one is a crumb click. */
class BreadcrumbsView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
