// Stand-in for AwesomeDialog's info dialog: an AlertDialog headed by a coloured circle holding the
// icon and the title, then the message and up to two coloured buttons; a button tap dismisses the
// dialog, then runs its Closure.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog {

    private final Context context;
    private CharSequence title, message;
    private String positiveText, negativeText;
    private int circleColor, icon, iconColor, positiveBackground, positiveTextColor, negativeBackground, negativeTextColor;
    private boolean cancelable = true;
    private Closure positiveClick, negativeClick;

    public AwesomeInfoDialog(Context context) {
        this.context = context;
    }

    public AwesomeInfoDialog setTitle(int stringRes) {
        title = context.getString(stringRes);
        return this;
    }

    public AwesomeInfoDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AwesomeInfoDialog setColoredCircle(int colorRes) {
        circleColor = colorRes;
        return this;
    }

    public AwesomeInfoDialog setDialogIconAndColor(int drawableRes, int colorRes) {
        icon = drawableRes;
        iconColor = colorRes;
        return this;
    }

    public AwesomeInfoDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        positiveText = text;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        positiveBackground = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        positiveTextColor = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        negativeText = text;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        negativeBackground = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        negativeTextColor = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure closure) {
        positiveClick = closure;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure closure) {
        negativeClick = closure;
        return this;
    }

    public void show() {
        float dp = context.getResources().getDisplayMetrics().density;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, circleColor));
        ImageView iconView = new ImageView(context);
        iconView.setBackground(circle);
        iconView.setImageResource(icon);
        iconView.setColorFilter(ContextCompat.getColor(context, iconColor));
        iconView.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (16 * dp));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout head = new LinearLayout(context);
        head.setOrientation(LinearLayout.VERTICAL);
        head.setGravity(Gravity.CENTER_HORIZONTAL);
        head.setPadding(0, (int) (16 * dp), 0, (int) (8 * dp));
        head.addView(iconView, new LinearLayout.LayoutParams((int) (72 * dp), (int) (72 * dp)));
        head.addView(titleView);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCustomTitle(head)
                .setMessage(message).setCancelable(cancelable).setPositiveButton(positiveText, null);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setTitle(title);
        dialog.show();
        styleButton(dialog, dialog.getButton(AlertDialog.BUTTON_POSITIVE), positiveBackground, positiveTextColor, positiveClick);
        if (negativeText != null) {
            styleButton(dialog, dialog.getButton(AlertDialog.BUTTON_NEGATIVE), negativeBackground, negativeTextColor, negativeClick);
        }
    }

    private void styleButton(final AlertDialog dialog, Button button, int background, int textColor, final Closure closure) {
        button.setBackgroundColor(ContextCompat.getColor(context, background));
        button.setTextColor(ContextCompat.getColor(context, textColor));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (closure != null) {
                    closure.exec();
                }
            }
        });
    }
}
