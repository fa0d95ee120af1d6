/*
 * Shows the detail page of one item: a header image, date, title, headline, HTML description and
 * extra HTML, an optional map with a marker, a share button and an image credit. setDetails stores
 * the item, onCreateView finds and prepares the views, and onStart fills them from the stored
 * item. A DTCDataObject is read through its typed getters and also gets page tracking, video
 * playback and the map. Any other DataObject is read by string keys through getValue. The map
 * arrives asynchronously, so showMarker is called both from the map callback and from onStart, and
 * it draws only once the map exists and the item has coordinates.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.landscape.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;
import org.apache.commons.lang3.StringUtils;
import com.squareup.picasso.RequestCreator;

public class DetailFragment extends Fragment implements View.OnClickListener, TabsAndDetailsManager.DetailsListener{

    public LinearLayout mapBox = null;
    public SupportMapFragment mapFragment = null;
    private GoogleMap googleMap = null;
    /**
     * Set by setDetails and read in onStart and in the map callback. While it is null, onStart
     * binds nothing.
     */
    private DataObject item = null;
    public ImageView topImage;
    public ImageView playImage;
    public TextView overlayDate;
    public TextView title;
    public TextView headline;
    public TextView description;
    public TextView htmlData;
    public TextView copyright;

    // ShareMenu
    public LinearLayout shareBox;
    public ImageButton shareButton;

    /**
     * Typed view of item, assigned in onStart only when item is a DTCDataObject. showMarker and
     * the click and share handlers read this field, not item.
     */
    public DTCDataObject dataObject;


    public DetailFragment() {

    }

    @Override
    public void setDetails(DataObject dataObject) {
        item = dataObject;
    }

    @Override
    public void onClick(View view) {

        // The top image and play button reach this method only when onStart registered it, which
        // happens for items with video. Both start playback of dataObject. The back view pops the
        // tab stack. Both casts require the host activity to be a MainActivity.
        int id = view.getId();
        if (id == ViewIds.detail_view_top_image || id == ViewIds.detail_view_play_image) {
            MainActivity ma = (MainActivity) getActivity();
            ma.playDetail(dataObject);
        } else if (id == ViewIds.detail_back) {
            MainActivity ma = (MainActivity) getActivity();
            ma.popTabStack();
        }

    }
    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {

        View l = aInflater.inflate(LayoutRes.detail_view, aContainer, false);

        topImage = (ImageView)l.findViewById(ViewIds.detail_view_top_image);
        playImage = (ImageView)l.findViewById(ViewIds.detail_view_play_image);
        overlayDate = (TextView)l.findViewById(ViewIds.detail_view_overlay_date);
        title = (TextView)l.findViewById(ViewIds.detail_view_title);
        headline = (TextView)l.findViewById(ViewIds.detail_view_headline);

        description = (TextView)l.findViewById(ViewIds.detail_view_description);
        htmlData = (TextView)l.findViewById(ViewIds.detail_view_htmldata);

        mapBox = (LinearLayout)l.findViewById(ViewIds.detail_view_map_box);
        copyright = (TextView)l.findViewById(ViewIds.detail_view_copyright);

        DimensionHelper dim = Application.getDimensionHelper(aInflater.getContext());
        ViewGroup.LayoutParams paramsImg = topImage.getLayoutParams();
        paramsImg.height = DisplayUtils2.scaleValue(dim.getScreenWidth(), 320f, 180f, 0);

        // ScrollMethod
        description.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod makes links inside the spans from Html.fromHtml, set in onStart,
        // respond to taps.
        htmlData.setMovementMethod(LinkMovementMethod.getInstance());

        l.findViewById(ViewIds.detail_back).setOnClickListener(this);

        // Fragment Google Map
        FragmentManager fm = getChildFragmentManager();
        // A map fragment already held by the child fragment manager, for example one restored with
        // saved state, is reused. A new one is created and committed only when none is found, so
        // the container never gets a second map.
        mapFragment = (SupportMapFragment) fm.findFragmentById(ViewIds.detail_view_mapview);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(ViewIds.detail_view_mapview, mapFragment);
            ft.commit();
        }

        // ShareMenu
        shareButton = (ImageButton)l.findViewById(ViewIds.detail_view_share_btn);
        shareBox = (LinearLayout)l.findViewById(ViewIds.detail_view_share_box);

        return l;
    }


    @Override
    public void onStart() {
        super.onStart();

        // The map is requested only until one has been delivered. After that, googleMap is kept
        // and showMarker can use it directly.
        if(googleMap == null) {
            // The map comes back asynchronously; the item bound below gets its marker then.
            mapFragment.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    // The marker needs dataObject, so it is drawn only for typed items.
                    if (item instanceof DTCDataObject) {
                        showMarker();
                    }
                }
            });
        }
        // Without an item, the views keep their layout defaults.
        if (item == null) return;

        if (item instanceof DTCDataObject) {
            dataObject = (DTCDataObject) item;
            // The current tab tag picks the chapter name for tracking. For example, tag "news"
            // leads to trackChapterPage("Nachrichten", title). A tag not listed here tracks
            // nothing.
            if(((MainActivity)getActivity()).getCurrentTabTag().equals("start")) {
                Application.getTrackingHelper().trackChapterPage("Startseite", dataObject.getTitle());
            }else if(((MainActivity)getActivity()).getCurrentTabTag().equals("news")) {
                Application.getTrackingHelper().trackChapterPage("Nachrichten", dataObject.getTitle());
            }else if(((MainActivity)getActivity()).getCurrentTabTag().equals("landschleicher")) {
                Application.getTrackingHelper().trackChapterPage("Landschleicher", dataObject.getTitle());
            }else if(((MainActivity)getActivity()).getCurrentTabTag().equals("shows")) {
                Application.getTrackingHelper().trackChapterPage("Sendungen", dataObject.getTitle());
            }else if(((MainActivity)getActivity()).getCurrentTabTag().equals("ausflugstipps")) {
                Application.getTrackingHelper().trackChapterPage("Ausflugstipps", dataObject.getTitle());
            }


            // The same placeholder drawable shows while the image loads and stays if loading
            // fails.
            RequestCreator loader = Application.getInstance().getNetworkClient().load(dataObject.getPicUrl(getActivity()));

            loader.placeholder(ContextCompat.getDrawable(getActivity(), Application.getResourceHelper().getPlaceholderResId()));
            loader.error(ContextCompat.getDrawable(getActivity(), Application.getResourceHelper().getPlaceholderResId()));
            loader.into(topImage);


            // StringUtils.isNotEmpty treats null and "" alike, so both hide the date overlay.
            if (StringUtils.isNotEmpty(dataObject.getDate())) {
                overlayDate.setVisibility(View.VISIBLE);
                overlayDate.setText(dataObject.getDate());
            } else {
                overlayDate.setVisibility(View.GONE);
            }

            title.setText(dataObject.getTitle());

            // Without a headline, the headline view is not touched and keeps whatever text it
            // already had.
            if (dataObject.hasTitleHead()) {
                headline.setText(dataObject.getTitleHead());
            }

            // Video Play Button
            if (dataObject.hasVid()) {
                // Both the image and the play button route to onClick, which plays dataObject. The
                // else branch clears both listeners, so taps there do nothing.
                playImage.setOnClickListener(this);
                topImage.setOnClickListener(this);
                playImage.setVisibility(View.VISIBLE);


            } else {
                playImage.setOnClickListener(null);
                topImage.setOnClickListener(null);
                playImage.setVisibility(View.GONE);
            }

            if (dataObject.hasDescription()) {
                description.setText(Html.fromHtml(dataObject.getDescription()), TextView.BufferType.SPANNABLE);
            }

            if (dataObject.hasHtml()) {
                htmlData.setText(Html.fromHtml(dataObject.getHtml()), TextView.BufferType.SPANNABLE);
            }

            // The map box is visible only with coordinates. showMarker draws now if the map is
            // already ready; otherwise the map callback draws later.
            mapBox.setVisibility(dataObject.hasCoordinates() ? View.VISIBLE : View.GONE);

            showMarker();


            // Sharing Settings
            if (dataObject.hasShareLink()) {
                // The shared text is the title, a blank line, then the link, with an empty first
                // ShareContent argument.
                shareBox.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ShareHelper.ShareContent sc = new ShareHelper.ShareContent("", dataObject.getTitle() + "\n\n" + dataObject.getShareLink());
                        ShareHelper.shareText(getActivity(), sc);
                    }
                });

            } else {
                shareBox.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            }

            // The credit line is shown only when the item has a picture credit.
            if (dataObject.hasPicCr()) {
                copyright.setVisibility(View.VISIBLE);
                copyright.setText(dataObject.getPicCr());
            } else {
                copyright.setVisibility(View.GONE);
            }
        } else {
            // Generic items are read by string keys. Their values go to the same views as the
            // typed branch.
            RequestCreator loader = Application.getInstance().getNetworkClient().load(item.getValue("IMAGE_URL_KEY"));

            loader.placeholder(ContextCompat.getDrawable(getActivity(), Application.getResourceHelper().getPlaceholderResId()));
            loader.error(ContextCompat.getDrawable(getActivity(), Application.getResourceHelper().getPlaceholderResId()));
            loader.into(topImage);


            // The date overlay is always visible here, even when DATE_KEY yields nothing.
            overlayDate.setVisibility(View.VISIBLE);
            overlayDate.setText(item.getValue("DATE_KEY"));
            title.setText(item.getValue("TITLE_KEY"));

            // Generic items bring no video, so neither the play button nor the image starts one.
            playImage.setOnClickListener(null);
            topImage.setOnClickListener(null);
            playImage.setVisibility(View.GONE);

            // Only null is checked here, so an empty value still replaces the description text.
            if (item.getValue("DESCRIPTION_KEY") != null) {
                description.setText(Html.fromHtml(item.getValue("DESCRIPTION_KEY")), TextView.BufferType.SPANNABLE);
            }

            if (item.getValue("DATA_KEY") != null) {
                htmlData.setText(Html.fromHtml(item.getValue("DATA_KEY")), TextView.BufferType.SPANNABLE);
            }
            // Generic items never show the map and never get a marker.
            mapBox.setVisibility(View.GONE);


            // For generic items, the title in the shared text comes from key "t". In the else
            // branch, only the box is hidden, not the button.
            if (StringUtils.isNotEmpty(item.getValue("sharelink"))) {
                shareBox.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ShareHelper.ShareContent sc = new ShareHelper.ShareContent("", item.getValue("t") + "\n\n" + item.getValue("sharelink"));
                        ShareHelper.shareText(getActivity(), sc);
                    }
                });

            } else {
                shareBox.setVisibility(View.GONE);
            }


            // The credit is hidden when the value is empty or the literal string "false".
            if (StringUtils.isNotEmpty(item.getValue("pic_cr")) && !StringUtils.equals(item.getValue("pic_cr"), "false")) {
                copyright.setVisibility(View.VISIBLE);
                copyright.setText(item.getValue("pic_cr"));
            } else {
                copyright.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Marks the item on the map, once the map is there.
     */
    private void showMarker() {
        // Google Map
        if (dataObject.hasCoordinates() && googleMap != null) {
            // The marker sits at the item's position with its title, and its info window opens at
            // once. The camera then jumps without animation to zoom 9 centred on the same point.
            MarkerOptions markerOpt = new MarkerOptions().position(dataObject.getLatLng()).title(dataObject.getTitle());
            googleMap.addMarker(markerOpt).showInfoWindow();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dataObject.getLatLng(), 9f));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Adds nothing beyond the superclass; all binding happens in onStart.
        super.onViewCreated(view, savedInstanceState);

    }


}
