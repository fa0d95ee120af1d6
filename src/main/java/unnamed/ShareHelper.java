/*
 * Opens an ACTION_SEND chooser for plain text built from a ShareContent, adding the subject and
 * text extras only when they are non-null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ShareHelper {

    public static class ShareContent {
        public ShareContent(String subject, String text) {
            this.subject = subject;
            this.text = text;
        }
        
        public String subject = null;
        public String text = null;
    }

    public static void shareText(Activity activity, ShareContent sc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (sc.subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, sc.subject);
        }
        if (sc.text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, sc.text);
        }

        // Wrapping the intent in a chooser asks the user to pick the receiving app each time,
        // under the title from the share_via string.
        activity.startActivity(Intent.createChooser(intent, activity.getText(StringIds.share_via)));
    }
}
