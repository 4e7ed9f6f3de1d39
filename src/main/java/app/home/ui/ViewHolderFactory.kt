package app.home.ui

/** Makes the rows of a file list; Holder is the list's owner the rows are made for. */
interface ViewHolderFactory {
    interface Holder
}
