package hlf.compunet.in.hindujaleyland.Models;

/**
 * One foreclosure request: id, date raised, closure date, status and remarks, as the server sends
 * them.
 */
public class StatusModel1 extends StatusModel2 {

    private String closureDate;

    public String getClosureDate() {
        return closureDate;
    }

    public void setClosureDate(String closureDate) {
        this.closureDate = closureDate;
    }
}
