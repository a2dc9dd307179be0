/*
 * Shows a two-button confirmation dialog built from string resource ids and reports which button
 * was pressed through DialogCallback. All view work runs inside runOnUiThread, so showDialog may
 * be called from any thread; the dialog is inflated, given fonts and shown there, and each button
 * cancels the dialog before calling its callback method.
 */
package com.draralor.imk.customviews.dialogs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

public class DialogSimple {

    /**
     * One of these is called per button click; callback must be non-null or the click throws
     * NullPointerException.
     */
    public interface DialogCallback{
        void onClickOk();
        void onClickCancel();
    }

	public static void showDialog (final Activity ac, final int idText, final int idTextOk, final int idTextCancel, final DialogCallback callback){
		ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                View view = ac.getLayoutInflater().inflate(R.layout.imu_dialog_simple, null);
				TextView tvText = (TextView) view.findViewById(R.id.imu_dialogSimple_tvText);
                // idText, idTextOk and idTextCancel are string resource ids, passed to the int
                // overload of setText.
                tvText.setText(idText);

				// Set fonts to dynamic textViews
				TextViewFunctions.setFontView(ac, (ViewGroup) view);
				
				// Creates a new simple dialog
				final DialogCustom dialog = new DialogCustom(ac, view, false);

				// Set the OK button and their actions
                Button btnOk = (Button) view.findViewById(R.id.imu_dialogSimple_btnOk);
                btnOk.setText(idTextOk);
				if(btnOk != null) {
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling first means the dialog is already closed when the
                            // caller's code runs, for example if it opens another dialog.
                            dialog.cancel();
                            callback.onClickOk();
                        }
                    });
                }

				// Set the Cancel button and their actions
                Button btnCancel = (Button) view.findViewById(R.id.imu_dialogSimple_btnCancel);
                btnCancel.setText(idTextCancel);

				if(btnCancel != null) {
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            callback.onClickCancel();
                        }
                    });
                }
				
				// Show the dialog
				dialog.show();
			}
		});
	}
}
