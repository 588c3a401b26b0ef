package hlf.compunet.in.hindujaleyland.Models;

/**
 * One drawer entry: its text and an explanation line.
 */
public class ListValuesDrawer {

    private String data, explanation;

    public String getData() {
        return data;
    }

    public String getExplanation() {
        return explanation;
    }
}
