/*
 * Contract number and amounts are fixed at construction. Only the selection flag and Contpay
 * change, through their setters, so a list screen can toggle a contract and record a typed amount
 * in place.
 */
package hlf.compunet.in.hindujaleyland.Models;

/**
 * One contract on the payment screen: its EMI, finance and overdue amounts as text, whether it is
 * selected, and the amount typed for it (Contpay).
 */
public class PaymentModel {

    /**
     * Amounts are kept as text; parse them before any arithmetic.
     */
    private String Contract_No, Contract_Amount, ContractFinanceAmount, ConOverDue;
    private boolean Selected_Contract_No;
    /**
     * An int, so the typed amount holds whole numbers only; a fractional part cannot be stored.
     */
    private int Contpay;

    /**
     * Parameter order differs from field order: the selection flag comes second and Contpay last.
     */
    public PaymentModel(String Contract_No, boolean Selected_Contract_No, String Contract_Amount,
                        String ContractFinanceAmount, String ConOverDue, int Contpay) {
        this.Contract_No = Contract_No;
        this.Selected_Contract_No = Selected_Contract_No;
        this.Contract_Amount = Contract_Amount;
        this.ContractFinanceAmount = ContractFinanceAmount;
        this.ConOverDue = ConOverDue;
        this.Contpay = Contpay;
    }

    public String getContract_No() {
        return Contract_No;
    }

    public boolean isSelected_Contract_No() {
        return Selected_Contract_No;
    }

    public void setSelected_Contract_No(boolean Selected_Contract_No) {
        this.Selected_Contract_No = Selected_Contract_No;
    }

    public String getContract_Amount() {
        return Contract_Amount;
    }

    public String getContractFinanceAmount() {
        return ContractFinanceAmount;
    }

    public String getConOverDue() {
        return ConOverDue;
    }

    public int getContpay() {
        return Contpay;
    }

    public void setContpay(int Contpay) {
        this.Contpay = Contpay;
    }
}
