package app.language

import app.language2.LanguageModel
import kotlinx.coroutines.launch

/**
 * Updates the language selection state in the list.
 * Ensures only one item is marked as selected.
 *
 * @param position The position of the selected language
 * @param language The selected language model
 */
fun LanguageAdapter.selectLanguage(position: Int, language: LanguageModel) {
    // Find previous selected language index
    val currentSelectIndex = languages.indexOfFirst { it.selected }

    // Skip if already selected
    if (currentSelectIndex == position) return

    // Update UI state in main thread
    uiScope.launch {
        // Mark current as selected
        language.selected = true

        // Unmark previous selection if exists
        if (currentSelectIndex > -1) {
            // Clearing the old flag keeps at most one item selected; both rows are redrawn.
            languages[currentSelectIndex].selected = false
            notifyItemChanged(currentSelectIndex)
        }

        // Notify the newly selected item
        notifyItemChanged(position)
        // The listener runs on the main dispatcher after both rows are refreshed.
        listener.onLanguageSelected(language)

    }
}
