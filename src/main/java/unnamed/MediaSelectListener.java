/*
 * Callback through which the data of a picked or recorded media file reaches its listener.
 */
package unnamed;

import com.pelrivo.android.library.data.MediaSelectDataObject;

/**
 * Receives the media file the user picked or recorded.
 */
public interface MediaSelectListener {
    void onMediaSelected(MediaSelectDataObject mediaSelectData);
}
