package app.items

/** Something that holds a list of code items. */
interface ItemProvider {
    val items: ArrayList<CodeItem?>
}
