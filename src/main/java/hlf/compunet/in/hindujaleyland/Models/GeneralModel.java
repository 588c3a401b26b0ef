/*
 * Holds ten string columns by position, with no logic. The ten-argument constructor sets all
 * columns at once; the empty constructor plus setters fill the first six one by one. Values are
 * stored and returned as given.
 */
package hlf.compunet.in.hindujaleyland.Models;

/**
 * A row of up to ten text columns. Screens fill data1 to data6 and read them back in order;
 * data7 to data10 are only passed to the constructor.
 */
public class GeneralModel {

    /**
     * A column stays null until a constructor or setter gives it a value.
     */
    private String data1, data2, data3, data4, data5, data6, data7, data8, data9, data10;

    /**
     * Leaves all ten columns null, for callers that fill them through the setters.
     */
    public GeneralModel() {
    }

    /**
     * Argument i goes to column i. All ten parameters are String, so swapping two arguments
     * compiles and silently swaps the columns.
     */
    public GeneralModel(String data1, String data2, String data3, String data4, String data5,
                        String data6, String data7, String data8, String data9, String data10) {
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4;
        this.data5 = data5;
        this.data6 = data6;
        this.data7 = data7;
        this.data8 = data8;
        this.data9 = data9;
        this.data10 = data10;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public String getData4() {
        return data4;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    public String getData5() {
        return data5;
    }

    public void setData5(String data5) {
        this.data5 = data5;
    }

    public String getData6() {
        return data6;
    }

    public void setData6(String data6) {
        this.data6 = data6;
    }
}
