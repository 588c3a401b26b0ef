/*
 * Holds one contract's values, all set once by the constructor and read back through getters. The
 * class has no setters, so an instance never changes after construction.
 */
package hlf.compunet.in.hindujaleyland.Models;

/**
 * One contract in the loan drawer: its number (name), a description line, a status and the
 * figures passed on to the loan screen.
 */
public class ListValues {

    /**
     * Every figure is text; a reader doing arithmetic must parse it first.
     */
    private String name, description, status, amount, dueDate, totalTenure, numberOfMonthsPaid, totalAmountPaid, financePerVehicle;

    /**
     * Nine String parameters in field order (name, description, status, amount, dueDate,
     * totalTenure, numberOfMonthsPaid, totalAmountPaid, financePerVehicle). Position alone decides
     * the field, so a misordered call still compiles.
     */
    public ListValues(String name, String description, String status, String amount, String dueDate, String totalTenure,
                      String numberOfMonthsPaid, String totalAmountPaid, String financePerVehicle) {
        this.name = name;
        this.description = description;
        this.status = status;
        this.amount = amount;
        this.dueDate = dueDate;
        this.totalTenure = totalTenure;
        this.numberOfMonthsPaid = numberOfMonthsPaid;
        this.totalAmountPaid = totalAmountPaid;
        this.financePerVehicle = financePerVehicle;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getTotalTenure() {
        return totalTenure;
    }

    public String getNumberOfMonthsPaid() {
        return numberOfMonthsPaid;
    }

    public String getTotalAmountPaid() {
        return totalAmountPaid;
    }

    public String getFinancePerVehicle() {
        return financePerVehicle;
    }
}
