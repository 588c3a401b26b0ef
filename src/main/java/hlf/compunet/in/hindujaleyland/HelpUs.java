/*
 * Shows one dialog telling the user which documents are still needed for a contract, or that none
 * are. The contract number arrives as the "conNumber" extra and selects a row from
 * tblContractData. A value of "1" in con_Invoice, con_RCBook or con_Insurance marks that document
 * as still needed. If any is needed, the user can go to ClaimLayout to upload now or to
 * LoanDetails to do it later. If none is needed, OK just closes the activity, and if no row
 * matches, no dialog appears.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;

public class HelpUs extends AppCompatActivity {
    Button okay;
    Context context;
    AlertDialog alertDialog1;
    String contractNo;
    String message;
    int count ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context=HelpUs.this;

        // Passed as the only bound argument of the query below, so the number never becomes part
        // of the SQL text.
        contractNo=getIntent().getStringExtra("conNumber");
        Log.e("contractNo",contractNo);

        String sqlInvoice="SELECT * FROM tblContractData WHERE con_ContractNo=?";
        Log.e("sqlLastData",sqlInvoice);

        DatabaseHelper db=DatabaseHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase=db.getReadableDatabase();
        Cursor cursor=sqLiteDatabase.rawQuery(sqlInvoice,new String[]{contractNo});

        // Only the first matching row is read, even if several rows share the contract number.
        cursor.moveToFirst();

        if (cursor.getCount()>0){
            String invoice=cursor.getString(cursor.getColumnIndex("con_Invoice"));
            String rcbook=cursor.getString(cursor.getColumnIndex("con_RCBook"));
            String insurance=cursor.getString(cursor.getColumnIndex("con_Insurance"));
            // Declared final because the Upload Now listener passes it to ClaimLayout.
            final String insYears=cursor.getString(cursor.getColumnIndex("con_InsuranceYears"));

            message="loading";
            if (invoice.equals("1")||rcbook.equals("1")||insurance.equals("1")){

                // Lines are appended in a fixed order. For example, invoice "1", rcbook "0" and
                // insurance "1" produce the heading followed by an Invoice line and an Insurance
                // line.
                StringBuffer stringBuffer=new StringBuffer("We request you to upload Documents for");

                if (invoice.equals("1")){
                    stringBuffer.append(" \nInvoice");
                }
                if (rcbook.equals("1")){
                    stringBuffer.append("\n RC Book");
                }
                if (insurance.equals("1")){
                    stringBuffer.append("\n Insurance");
                }

                Log.e("message",message);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View alertLayout = inflater.inflate(R.layout.alertdialog3, null);
                alertDialogBuilder.setView(alertLayout);

                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                TextView fontFontAwsomePlanClearIcon = alertLayout.findViewById(R.id.fa_icon_warning_plan_clear);
                fontFontAwsomePlanClearIcon.setTypeface(font);

                // The dialog is shown before its views are set up; they belong to the inflated
                // alertLayout, so they can still be changed after show.
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                TextView tv1 = alertLayout.findViewById(R.id.custom_message);
                tv1.setText(stringBuffer);

                final Button yes = alertLayout.findViewById(R.id.yes);
                yes.setText("Upload Now");
                final Button no = alertLayout.findViewById(R.id.no);
                no.setText("Later");

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before finish so it is not left attached to a
                        // closing activity.
                        alertDialog.dismiss();
                        Intent i=new Intent(context,ClaimLayout.class);
                        // ClaimLayout receives the contract as "conNum" and the stored insurance
                        // years as "numYears".
                        i.putExtra("conNum", contractNo);
                        i.putExtra("numYears", insYears);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                        finish();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        Intent i = new Intent(context, LoanDetails.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
                        finish();

                    }
                });
                // Together with the key listener below, this leaves the two buttons as the only
                // way out of the dialog.
                alertDialog.setCanceledOnTouchOutside(false);

                // Swallow all key events so the dialog cannot be dismissed with Back
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        return true;
                    }
                });

            }else {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View alertLayout = inflater.inflate(R.layout.alertdialog, null);
                alertDialogBuilder.setView(alertLayout);


                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                TextView fontFontAwsomePlanClearIcon = alertLayout.findViewById(R.id.fa_icon_warning);
                fontFontAwsomePlanClearIcon.setTypeface(font);
                fontFontAwsomePlanClearIcon.setText(R.string.successicon);
                fontFontAwsomePlanClearIcon.setTextColor(ContextCompat.getColor(context,
                        R.color.material_green));

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                // Not cancelable, so only OK closes it; OK finishes this activity without opening
                // another screen.
                alertDialog.setCancelable(false);

                TextView tv1 = alertLayout.findViewById(R.id.custom_message);
                tv1.setText("Thank You! All your documents are already updated with us.");
                tv1.setTextColor(ContextCompat.getColor(context,
                        R.color.material_green));


                Button yes = alertLayout.findViewById(R.id.yes);
                yes.setText("OK");
                yes.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green));

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        finish();

                    }
                });



            }
        }
        // Closed on both paths, including when no row matched and no dialog was shown.
        cursor.close();




    }

    /**
     * Back runs the default handling, then opens LoanDetails and finishes. While the first dialog
     * is open its key listener takes the Back key, so this does not run then.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(HelpUs.this, LoanDetails.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
        finish();
    }




}
