package app.items

/** An entry of an ItemProvider's list. */
class CodeItem
