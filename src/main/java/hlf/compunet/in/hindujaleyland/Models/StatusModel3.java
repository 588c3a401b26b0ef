package hlf.compunet.in.hindujaleyland.Models;

/**
 * One NOC request: id, date raised, requested NOC date, status and remarks, as the server sends
 * them.
 */
public class StatusModel3 extends StatusModel2 {

    private String nocDate;

    public String getNocDate() {
        return nocDate;
    }

    public void setNocDate(String nocDate) {
        this.nocDate = nocDate;
    }
}
