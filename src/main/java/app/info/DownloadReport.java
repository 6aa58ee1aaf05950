package app.info;

/**
 * The outcome of an upgrade package download, as reported to the upgrade server.
 */
public class DownloadReport {

    public String mid;
    public String token;
    public String deltaId;
    public String downloadStatus;
    public String downStart;
    public String downEnd;

    /**
     * The report's fields as a query-style string, for the log.
     */
    public String buildParams() {
        // A null field appears as the text null. Values are joined without encoding, and the key
        // is spelled deltaID.
        return "mid=" + mid + "&token=" + token + "&deltaID=" + deltaId + "&downloadStatus=" + downloadStatus
                + "&downStart=" + downStart + "&downEnd=" + downEnd;
    }
}
