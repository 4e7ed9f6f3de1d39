package media.cache;

/**
 * The description row at the top of the category list.
 */
public final class TitleItem {
}
