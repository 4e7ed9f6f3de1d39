package app.cleanup;

import app.model.SimilarGroup;

/**
 * PrineViaScanTask passes it to DuplicateScanTask, which reports each SimilarGroup it finds
 * through onUpdate.
 */
public interface ProgressListener { 


    void start();

    void onUpdate(SimilarGroup group);

    void finish();
}
