/*
 * Holds one check's number and its score, both as set by ScanTask.
 */
package app.wifi.scan;

public class CheckResult {
    public final int kind;
    public final int score;

    public CheckResult(int kind, int score) {
        this.kind = kind;
        this.score = score;
    }
}
