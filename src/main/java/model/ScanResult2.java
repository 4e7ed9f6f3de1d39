package model;

import scanresult.JunkResult;

/**
 * A file that the online scan found a threat in, with the server's verdict.
 */
public final class ScanResult2 {
    public final String path;
    public final JunkResult verdict;

    public ScanResult2(String path, JunkResult verdict) {
        this.path = path;
        this.verdict = verdict;
    }
}
