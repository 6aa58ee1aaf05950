// Stands in for the upgrade SDK's download report record (not part of the tree, not served): one
// download's result, kept until the upgrade server has it.
package app.update.sdk.info;

public class ReportRecord {
    public String appId;
    /** The report type: 1 downloaded, 2..9 the kinds of failure, 99 any other. */
    public String status;
    public long downStart;
    public long downEnd;

    public ReportRecord(String appId, String status, long downStart, long downEnd) {
        this.appId = appId;
        this.status = status;
        this.downStart = downStart;
        this.downEnd = downEnd;
    }
}
