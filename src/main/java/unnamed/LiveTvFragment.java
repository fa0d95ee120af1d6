/*
 * Inflates the live layout, routes both clickable views to onClick, and reports a chapter page
 * view to tracking each time the fragment starts.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;

/**
 * The livestream tab: a title over a picture, a text and a button; the title with its picture and
 * the button start the livestream in the fullscreen player.
 */
public class LiveTvFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_live, container, false);
        view.findViewById(ViewIds.fragment_live_start_stream).setOnClickListener(this);
        view.findViewById(ViewIds.fragment_live_start_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart, so returning to the tab counts as a new view.
        Application.getTrackingHelper().trackChapterPage("Livestream", "Livestream_index");
    }

    /**
     * Both views take the same path, since the id is never checked. The stream URL comes from the
     * fallback_live_url string, and the activity must be the MainActivity it is cast to.
     */
    @Override
    public void onClick(View view) {
        ((MainActivity) getActivity()).playLivestream(getString(StringRes.fallback_live_url));
    }
}
