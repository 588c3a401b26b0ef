/*
 * Stand-in for the info dialog library's AwesomeInfoDialog (that library is not served by any
 * package registry): a small androidx AlertDialog with a title, a message, an icon on a coloured
 * circle and one positive button. Only the members the app calls; setters return this.
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog {

    private Context context;
    private int title, message, circleColor, icon, iconColor, positiveButtonBackgroundColor, positiveButtonTextColor;
    private boolean cancelable = true;
    private String positiveButtonText = "OK";
    private Closure positiveButtonClick;

    public AwesomeInfoDialog(Context context) {
        this.context = context;
    }

    public AwesomeInfoDialog setTitle(int title) {
        this.title = title;
        return this;
    }

    public AwesomeInfoDialog setMessage(int message) {
        this.message = message;
        return this;
    }

    public AwesomeInfoDialog setColoredCircle(int circleColor) {
        this.circleColor = circleColor;
        return this;
    }

    public AwesomeInfoDialog setDialogIconAndColor(int icon, int iconColor) {
        this.icon = icon;
        this.iconColor = iconColor;
        return this;
    }

    public AwesomeInfoDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int positiveButtonBackgroundColor) {
        this.positiveButtonBackgroundColor = positiveButtonBackgroundColor;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int positiveButtonTextColor) {
        this.positiveButtonTextColor = positiveButtonTextColor;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure positiveButtonClick) {
        this.positiveButtonClick = positiveButtonClick;
        return this;
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (title != 0) {
            builder.setTitle(title);
        }
        if (message != 0) {
            builder.setMessage(message);
        }
        if (icon != 0) {
            Drawable iconDrawable = ContextCompat.getDrawable(context, icon).mutate();
            if (iconColor != 0) {
                iconDrawable.setColorFilter(ContextCompat.getColor(context, iconColor), PorterDuff.Mode.SRC_IN);
            }
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setSize(iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            if (circleColor != 0) {
                circle.setColor(ContextCompat.getColor(context, circleColor));
            }
            builder.setIcon(new LayerDrawable(new Drawable[]{circle, iconDrawable}));
        }
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveButtonClick != null) {
                    positiveButtonClick.exec();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButtonBackgroundColor != 0) {
            positive.setBackgroundColor(ContextCompat.getColor(context, positiveButtonBackgroundColor));
        }
        if (positiveButtonTextColor != 0) {
            positive.setTextColor(ContextCompat.getColor(context, positiveButtonTextColor));
        }
        return dialog;
    }
}
