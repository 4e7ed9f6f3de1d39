/*
 * Holds one tool grid entry: its display label and its drawable resource id.
 */
package app.model

class ToolItem(
    val label: String,
    val iconRes: Int
)
