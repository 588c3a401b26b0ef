package hlf.compunet.in.hindujaleyland.Models;

/**
 * Totals shown above a demand list. All values are text; count and total must parse as numbers.
 */
public class DemandHeader {

    private String dmn_category, dmn_count, dmn_total, dmn_collected, dmn_balance;

    public String getDmn_category() {
        return dmn_category;
    }

    public String getDmn_count() {
        return dmn_count;
    }

    public String getDmn_total() {
        return dmn_total;
    }

    public String getDmn_collected() {
        return dmn_collected;
    }

    public String getDmn_balance() {
        return dmn_balance;
    }
}
