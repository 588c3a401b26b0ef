/*
 * Six strings fixed at construction, with getters and no setters. conNum and conAmount are
 * parallel: line n of one belongs with line n of the other. A reader splitting them by line should
 * therefore get equal counts.
 */
package hlf.compunet.in.hindujaleyland.Models;

/**
 * One deposit and its receipts. conNum and conAmount list one contract (and its amount) per line.
 */
public class ReceiptModal {

    private String dcsNum, modeOfPay, generatedOn, receiptNum, conNum, conAmount;

    /**
     * Six String parameters in field order; position alone decides the field.
     */
    public ReceiptModal(String dcsNum, String modeOfPay, String generatedOn, String receiptNum, String conNum, String conAmount) {
        this.dcsNum = dcsNum;
        this.modeOfPay = modeOfPay;
        this.generatedOn = generatedOn;
        this.receiptNum = receiptNum;
        this.conNum = conNum;
        this.conAmount = conAmount;
    }

    public String getDcsNum() {
        return dcsNum;
    }

    public String getModeOfPay() {
        return modeOfPay;
    }

    public String getGeneratedOn() {
        return generatedOn;
    }

    public String getReceiptNum() {
        return receiptNum;
    }

    public String getConNum() {
        return conNum;
    }

    public String getConAmount() {
        return conAmount;
    }
}
