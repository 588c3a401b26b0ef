/*
 * Mutable holder created empty and filled through its setters. Notify sets all three values from
 * each JSON item, and a field stays null until its setter runs.
 */
package hlf.compunet.in.hindujaleyland.Models;

/**
 * One notification: heading, message and creation time ("yyyy-MM-dd hh:mm:ss", as the
 * NotificationAdapter parses it).
 */
public class NotificationModel {

    /**
     * Notify fills these with optString, which gives an empty string rather than null for a
     * missing key.
     */
    private String notify_heading, notify_mgs, notify_time;

    public String getNotify_heading() {
        return notify_heading;
    }

    public void setNotify_heading(String notify_heading) {
        this.notify_heading = notify_heading;
    }

    public String getNotify_mgs() {
        return notify_mgs;
    }

    public void setNotify_mgs(String notify_mgs) {
        this.notify_mgs = notify_mgs;
    }

    public String getNotify_time() {
        return notify_time;
    }

    public void setNotify_time(String notify_time) {
        this.notify_time = notify_time;
    }
}
