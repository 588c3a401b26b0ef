/*
 * Fragment that shows one contract's customer and vehicle details read from the local database.
 * onCreateView inflates the layout and takes the contract number from the host activity's
 * "conNumber" extra. It reads name, mobile and address from the first tblMasCustomer row. It reads
 * engine, chassis, amounts, product, dates and status from the tblContractData row with that
 * number, then fills the text views. Both cursors are closed before any view is filled, and all of
 * this runs synchronously each time the view is created.
 */
package hlf.compunet.in.hindujaleyland.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.R;

import java.util.HashMap;

public class AccountDetails extends Fragment {


    Context context;
    DatabaseHelper dbInstance;
    /**
     * These are instance fields. If a query finds no row, a value from an earlier onCreateView of
     * this fragment stays and is shown again. On the first view that value is null.
     */
    String product, productDesc, startDate, endDate, customerCode,
            financeAmount, loanAmount, status, contractNumber, customer_product, customer_engine, customer_chassis,
            customer_registration, customer_name, customer_mobile, customer_address;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    TextView cusName, cusMobile, cusProduct, cusEngineNo, cusChassisNum,
            cusRegistrationNo, cusContractNo, cusContractDate, cusContractExpiryDate,
            cusFinanceAmount, cusLoanAmount, cusFinanceCharges, cusContractStatus, cusAddress;
    View view;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        view = layoutInflater.inflate(R.layout.activity_account_details, viewGroup, false);

        // The activity is needed for the database, the preferences and the intent extra read
        // below.
        context = getActivity();
        dbInstance =DatabaseHelper.getInstance(context);

        prefs= PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

        cusName = view.findViewById(R.id.cusName);
        cusMobile = view.findViewById(R.id.cusMobile);
        cusProduct = view.findViewById(R.id.cusProduct);
        cusEngineNo = view.findViewById(R.id.cusEngineNo);
        cusChassisNum = view.findViewById(R.id.cusChassisNum);
        cusRegistrationNo = view.findViewById(R.id.cusRegistrationNo);
        cusContractNo = view.findViewById(R.id.cusContractNo);
        cusContractDate = view.findViewById(R.id.cusContractDate);
        cusContractExpiryDate = view.findViewById(R.id.cusContractExpiryDate);
        cusFinanceAmount = view.findViewById(R.id.cusFinanceAmount);
        cusLoanAmount = view.findViewById(R.id.cusLoanAmount);
        cusFinanceCharges = view.findViewById(R.id.cusFinanceCharges);
        cusContractStatus = view.findViewById(R.id.cusContractStatus);
        cusAddress = view.findViewById(R.id.cusAddress);

        // A missing extra yields null for both the shown contract number and the query key below.
        contractNumber = getActivity().getIntent().getStringExtra("conNumber");
        customerCode = prefs.getString("cusCode1", null);

        cusContractNo.setText(contractNumber);

        // Queried without a filter, so the first row of the table stands for the customer.
        Cursor c_data_contract = dbInstance.getData(
                "tblMasCustomer");
        // moveToFirst returns false on an empty cursor, so the count check is what guards the
        // reads.
        c_data_contract.moveToFirst();
        if (c_data_contract.getCount() > 0) {
            customer_name = c_data_contract.getString(c_data_contract.getColumnIndex("cus_Name"));
            customer_mobile = c_data_contract.getString(c_data_contract.getColumnIndex("cus_CurrenMobile"));
            customer_address = c_data_contract.getString(c_data_contract.getColumnIndex("cus_CurrenAddress"));

        }
        c_data_contract.close();
        // The key is the column and the value is the contract number to match.
        HashMap<String, String> whereClause = new HashMap<>();

        whereClause.put("con_ContractNo", contractNumber);

        Cursor c_contract = dbInstance.getData(
                "tblContractData", whereClause);
        c_contract.moveToFirst();
        // If several rows match, only the first is read.
        if (c_contract.getCount() > 0) {
            customer_engine = c_contract.getString(c_contract.getColumnIndex("con_EngineNo"));
            customer_chassis = c_contract.getString(c_contract.getColumnIndex("con_ChassisNo"));
            financeAmount = c_contract.getString(c_contract.getColumnIndex("con_FinanPerVehicle"));
            loanAmount = c_contract.getString(c_contract.getColumnIndex("con_LoanAmount"));
            productDesc = c_contract.getString(c_contract.getColumnIndex("con_ProductDesc"));
            product = c_contract.getString(c_contract.getColumnIndex("con_ProductCategory"));
            startDate = c_contract.getString(c_contract.getColumnIndex("con_ContractDate"));
            endDate = c_contract.getString(c_contract.getColumnIndex("con_EndDate"));
            status = c_contract.getString(c_contract.getColumnIndex("con_status"));
        }
        c_contract.close();
        cusName.setText(customer_name);
        cusMobile.setText(customer_mobile);
        cusAddress.setText(customer_address);
        cusEngineNo.setText(customer_engine);
        cusChassisNum.setText(customer_chassis);
        // Only the two amounts go through Utilities.convertToInt; every other field is shown
        // exactly as stored.
        cusFinanceAmount.setText(Utilities.convertToInt(financeAmount));
        cusLoanAmount.setText(Utilities.convertToInt(loanAmount));
        cusProduct.setText(product);
        cusContractDate.setText(startDate);
        cusContractExpiryDate.setText(endDate);
        cusContractStatus.setText(status);

        return view;
    }
}
