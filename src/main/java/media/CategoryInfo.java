package media;

/**
 * Details of a category handed to ScanHost.showCategoryData with its files.
 */
public final class CategoryInfo {
}
