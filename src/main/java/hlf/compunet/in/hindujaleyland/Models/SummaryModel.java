package hlf.compunet.in.hindujaleyland.Models;

/**
 * One row of the Summary screen: the same statement row as SoaModel.
 */
public class SummaryModel extends SoaModel {

    public SummaryModel(String voucherDate, String particulars, String installment, String adj_plus, String adj_minus,
                        String realisation_date, String voucher_no, String receipts, boolean clicked) {
        super(voucherDate, particulars, installment, adj_plus, adj_minus, realisation_date, voucher_no, receipts, clicked);
    }
}
