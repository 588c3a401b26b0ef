package hlf.compunet.in.hindujaleyland.Models;

/**
 * One FAQ entry (heading, question, answer) with its open state. headerOpen true means the
 * question level is collapsed; header marks the first entry of a heading; valOne marks an entry
 * that toggles on its own; headCount is the number of entries under the heading.
 */
public class FaqModel {

    private String data1, data2, data3;
    private boolean clicked, headerOpen, branchOpen, header, valOne;
    private int headCount;

    public FaqModel(String data1, String data2, String data3, boolean clicked, boolean headerOpen, boolean branchOpen,
                    boolean header, boolean valOne, int headCount) {
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.clicked = clicked;
        this.headerOpen = headerOpen;
        this.branchOpen = branchOpen;
        this.header = header;
        this.valOne = valOne;
        this.headCount = headCount;
    }

    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public String getData3() {
        return data3;
    }

    public boolean isHeaderOpen() {
        return headerOpen;
    }

    public void setHeaderOpen(boolean headerOpen) {
        this.headerOpen = headerOpen;
    }

    public boolean isBranchOpen() {
        return branchOpen;
    }

    public void setBranchOpen(boolean branchOpen) {
        this.branchOpen = branchOpen;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isValOne() {
        return valOne;
    }

    public int getHeadCount() {
        return headCount;
    }
}
