package components

/** The second of the two classes whose names classnames.ClassNames keeps; nothing else uses it. */
class SecondClass
