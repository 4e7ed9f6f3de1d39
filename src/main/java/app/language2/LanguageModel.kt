package app.language2

/**
 * selected takes part in equals and hashCode, so changing it alters hash-based lookups.
 */
data class LanguageModel(val language: String, val flag: Int, var selected: Boolean)
