/*
 * Formats numbers as fixed-decimal text and shows two styled alert dialogs. Each round overload
 * builds a pattern with the requested decimals and hands it to String.format. The dialog methods
 * inflate a custom layout and set the icon font from FontManager. They then show the dialog, fill
 * in the message and make the yes button dismiss it.
 */
package hlf.compunet.in.hindujaleyland.Helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import hlf.compunet.in.hindujaleyland.FontManager;
import hlf.compunet.in.hindujaleyland.R;

import java.math.BigDecimal;

public class Utilities {
    public static String round(double d) {
        // Uses the default locale, so the decimal separator can differ by device; 3.14159 gives
        // "3.14".
        return String.format("%.2f", d);
    }

    public static String round(BigDecimal d) {
        return String.format("%.2f", d);
    }

    public static String round(double d, int decimalPlace) {
        // The precision is spliced into the pattern, so decimalPlace 3 gives %.3f and 1.5 becomes
        // "1.500".
        return String.format("%." + decimalPlace + "f", d);
    }

    public static String round(CharSequence d, int decimalPlace) {
        // %f needs a number, so the text is parsed first
        Double value = d == null ? null : Double.valueOf(d.toString());
        return String.format("%." + decimalPlace + "f", value);
    }

    // Drops the fractional part of a decimal string for display
    public static String convertToInt(String d) {
        // The cast truncates toward zero, so "12.9" gives "12" and "-3.7" gives "-3". Values
        // outside int range clamp to the int limits.
        return String.valueOf((int)Double.parseDouble(d));
    }

    public static void showAlert(Context context, String msg) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.alertdialog3, null);

        adb.setView(promptView);
        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        TextView iconTextView = promptView.findViewById(R.id.fa_icon_warning_plan_clear);
        iconTextView.setTypeface(font);

        final AlertDialog dialog = adb.create();
        dialog.show();
        // A tap outside closes this alert, while showErrorAlert leaves that default alone.
        dialog.setCanceledOnTouchOutside(true);

        TextView message = promptView.findViewById(R.id.custom_message);
        message.setText(msg);

        Button btnok = promptView.findViewById(R.id.yes);
        Button btnno = promptView.findViewById(R.id.no);
        // Only one button stays visible, relabelled so the dialog just acknowledges the message.
        btnno.setVisibility(View.GONE);
        btnok.setText("Okay");

        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    public static void showErrorAlert(Context context) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.alertdialog, null);

        adb.setView(promptView);
        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        TextView iconTextView = promptView.findViewById(R.id.fa_icon_warning);
        iconTextView.setTypeface(font);

        final AlertDialog dialog = adb.create();
        dialog.show();

        TextView message = promptView.findViewById(R.id.custom_message);
        // The error text is fixed, so callers pass only the context.
        message.setText("Failed!\nTry again");

        Button btnok = promptView.findViewById(R.id.yes);

        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
