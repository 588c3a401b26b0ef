package hlf.compunet.in.hindujaleyland.Models;

/**
 * One loan request: id, date, status and remarks, as the server sends them. The foreclosure and
 * NOC requests add their own dates.
 */
public class StatusModel2 {

    private String ID, date, status, remarks;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
