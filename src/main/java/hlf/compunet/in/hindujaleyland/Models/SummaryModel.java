package hlf.compunet.in.hindujaleyland.Models;

/**
 * One statement row. clicked is the open state of the row's detail section.
 */
public class SummaryModel {

    private String voucherDate, particulars, installment, adj_plus, adj_minus, realisation_date, voucher_no, receipts;
    private boolean clicked;

    public SummaryModel(String voucherDate, String particulars, String installment, String adj_plus, String adj_minus,
                  String realisation_date, String voucher_no, String receipts, boolean clicked) {
        this.voucherDate = voucherDate;
        this.particulars = particulars;
        this.installment = installment;
        this.adj_plus = adj_plus;
        this.adj_minus = adj_minus;
        this.realisation_date = realisation_date;
        this.voucher_no = voucher_no;
        this.receipts = receipts;
        this.clicked = clicked;
    }

    public String getVoucherDate() {
        return voucherDate;
    }

    public String getParticulars() {
        return particulars;
    }

    public String getInstallment() {
        return installment;
    }

    public String getAdj_plus() {
        return adj_plus;
    }

    public String getAdj_minus() {
        return adj_minus;
    }

    public String getRealisation_date() {
        return realisation_date;
    }

    public String getVoucher_no() {
        return voucher_no;
    }

    public String getReceipts() {
        return receipts;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
