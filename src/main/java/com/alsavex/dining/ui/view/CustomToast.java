package com.alsavex.dining.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavex.dining.R;

public class CustomToast extends Toast {
    /**
     * A single shared toast. Later calls only replace its text, so rapid messages overwrite each
     * other. It is built on the application context, so it holds no activity.
     */
    static Toast toast;
    private static TextView toastTextView;       //自定义TextView

    public CustomToast(Context context) {
        super(context);
    }

    public static void show(Context context, String msg) {
        if (toast == null) {
            context = context.getApplicationContext();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastView = inflater.inflate(R.layout.toast, null);
            toastTextView = toastView.findViewById(R.id.toast_textview);
            toastTextView.setText(msg);

            toast = new Toast(context);
            toast.setView(toastView);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);

        } else {
            toastTextView.setText(msg);
        }
        toast.show();

    }

    public static void cancelToast() {
        // toast is null until show has run once.
        if (toast != null) {
            toast.cancel();
        }
    }

}
