package callback;

import media.CategoryInfo;
import media.cache.SpecificInfo;

/**
 * Shows a category again after some of its files were deleted.
 */
public interface ScanHost {
    void showCategoryData(CategoryInfo categoryInfo, SpecificInfo specificInfo);
}
