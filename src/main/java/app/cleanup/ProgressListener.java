package app.cleanup;

import app.similar.SimilarGroup;

/**
 * PrineViaScanTask passes it to DuplicateScanTask, which reports each SimilarGroup it finds
 * through onUpdate.
 */
public interface ProgressListener { 


    void start();

    void onUpdate(SimilarGroup group);

    void finish();
}
