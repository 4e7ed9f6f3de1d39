package components

/** The first of the two classes whose names classnames.ClassNames keeps; nothing else uses it. */
class FirstClass
