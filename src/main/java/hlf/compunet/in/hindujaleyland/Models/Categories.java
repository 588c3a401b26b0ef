package hlf.compunet.in.hindujaleyland.Models;

/**
 * One demand entry: customer name, phone, amount and contract id. A hidden entry keeps its place
 * but is not shown.
 */
public class Categories {

    private String name, phone, amount, contractId;
    private boolean hidden;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAmount() {
        return amount;
    }

    public String getContractId() {
        return contractId;
    }

    public boolean isHidden() {
        return hidden;
    }
}
