/*
 * Shows a confirmation dialog with a custom title and message, DELETE and CANCEL buttons, and
 * calls back the hosting activity when the user confirms. The constructor takes the activity as
 * the OnDeleteListener if it implements that interface. Each call to show() builds and shows a new
 * dialog.
 */
package dream.villa.droste.effect.photoeditor.MitUtils.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import dream.villa.droste.effect.photoeditor.R;

public final class DeleteDialog {

    Activity activity;
    private DeleteDialog.OnDeleteListener listener;

    public DeleteDialog(Activity activity) {
        this.activity = activity;

        // The listener is set only when the activity implements OnDeleteListener; otherwise the
        // field stays null.
        if (this.activity instanceof DeleteDialog.OnDeleteListener) {
            this.listener = (DeleteDialog.OnDeleteListener) this.activity;
        }

    }

    public final void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AlertStyle);
        View view = LayoutInflater.from(this.activity).inflate(R.layout.native_dialoglayout, null);
        TextView titleView = (TextView) view.findViewById(R.id.txt_titleAlert);
        TextView messageView = (TextView) view.findViewById(R.id.txt_titleMessage);
        titleView.setText(R.string.native_confirmationtitle);
        messageView.setText(R.string.native_deletemessage);
        builder.setView(view);
        // With cancelable off, the back key and touches outside do not close the dialog, so only
        // the two buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // onDelete runs before dismiss, so the listener's work starts while the dialog is
                // still on screen.
                DeleteDialog.this.listener.onDelete();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
