/*
 * Builds and shows Android alert dialogs in one step from a title, a message and button labels
 * taken from StringRes. showDialog reduces to showAlert with no listener. The confirm dialog
 * shares one listener between both buttons, which tells them apart by its which argument.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the app's simple alert dialogs.
 */
public class DialogHelper {

    /**
     * An alert with one OK button; listener may be null.
     */
    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // The context must be able to host a window, which on Android means an activity rather
        // than the application context.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(StringRes.dialog_option_ok, listener)
                .show();
    }

    /**
     * An alert with one OK button that only closes it.
     */
    public static void showDialog(Context context, String title, String message) {
        showAlert(context, title, message, null);
    }

    /**
     * A question with yes and no; the listener gets BUTTON_POSITIVE for yes and BUTTON_NEGATIVE
     * for no.
     */
    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(StringRes.dialog_option_yes, listener)
                .setNegativeButton(StringRes.dialog_option_no, listener)
                .show();
    }
}
