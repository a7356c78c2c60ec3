// Stand-in for TuSDK's TuSdkViewHelper (org.lasque.tusdk.core.view), which no registry serves:
// an alert dialog with a cancel button and, when confirmText is given, a confirm button that tells
// the delegate.
package org.lasque.tusdk.core.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class TuSdkViewHelper {

	public interface AlertDelegate {
		void onAlertConfirm(AlertDialog dialog);
	}

	public static AlertDialog alert(final AlertDelegate delegate, Context context, String title, String msg, String cancelText, String confirmText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setNegativeButton(cancelText, null);
		if (confirmText != null) {
			builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (delegate != null) {
						delegate.onAlertConfirm((AlertDialog) dialog);
					}
				}
			});
		}
		return builder.show();
	}
}
