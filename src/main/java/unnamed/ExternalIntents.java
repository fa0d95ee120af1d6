/*
 * Static helpers that pass a phone number to the dialer, or an address and optional subject to a
 * mail app, through implicit intents.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import org.apache.commons.lang3.StringUtils;

public class ExternalIntents {
    public static void dial(Activity activity, String phoneNumber) {
        activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * The address is used as given. The subject is URI-encoded and appended only when non-empty,
     * so the subject "a b" gives mailto:address?subject=a%20b.
     */
    public static void composeEmail(Activity activity, String address, String subject) {
        StringBuilder sb = new StringBuilder();
        sb.append("mailto:");
        sb.append(address);
        if (StringUtils.isNotEmpty(subject)) {
            sb.append("?subject=");
            sb.append(Uri.encode(subject));
        }
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sb.toString())));
    }
}
