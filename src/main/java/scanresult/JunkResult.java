package scanresult;

/**
 * The scan server's verdict on one file: its status ("FOUND" for a threat) and what it found.
 */
public final class JunkResult {
    public final String status;
    public final String description;

    public JunkResult(String status, String description) {
        this.status = status;
        this.description = description;
    }
}
