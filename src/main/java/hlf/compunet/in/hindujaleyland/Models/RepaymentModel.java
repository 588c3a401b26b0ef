/*
 * Five strings set once by the constructor and read through getters; there are no setters.
 */
package hlf.compunet.in.hindujaleyland.Models;

/**
 * One instalment of a repayment schedule.
 */
public class RepaymentModel {

    private String date, Principal, EMI, Interest, PrinBalance;

    /**
     * Order is date, Principal, EMI, Interest, PrinBalance; EMI is third, not second.
     */
    public RepaymentModel(String date, String Principal, String EMI, String Interest, String PrinBalance) {
        this.date = date;
        this.Principal = Principal;
        this.EMI = EMI;
        this.Interest = Interest;
        this.PrinBalance = PrinBalance;
    }

    public String getDate() {
        return date;
    }

    public String getPrincipal() {
        return Principal;
    }

    public String getEMI() {
        return EMI;
    }

    public String getInterest() {
        return Interest;
    }

    public String getPrinBalance() {
        return PrinBalance;
    }
}
