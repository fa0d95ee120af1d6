/*
 * Shows a contact page with a title, an HTML description with clickable links, and phone and mail
 * entries that open the dialer or an email composer. The texts come from the "texts"/"contact"
 * object in the data manager. onCreateView reads the cached copy, onViewCreated shows it or the
 * built-in strings, and while resumed the fragment listens for "texts" refreshes, redrawing only
 * when a store reports NEW. The phone and mail targets are looked up from config objects at click
 * time.
 */
package com.pelrivo.android.rbb.tv.library.fragment;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrivo.android.library.data.ConfigDataObject;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.TextsDataObject;

import unnamed.DataRepository;
import unnamed.DisplayUtils2;
import unnamed.ExternalIntents;
import unnamed.LayoutRes;
import unnamed.MetadataStore;
import unnamed.StringRes;
import unnamed.UrlUtils;
import unnamed.ViewIds;

public class ContactFragment extends Fragment implements View.OnClickListener, DataRepository.DataRefreshListener<TextsDataObject> {
    /**
     * Last loaded contact texts; null until something is found in the data manager.
     */
    public TextsDataObject texts = null;
    public TextView titleView = null;
    public TextView descriptionView = null;

    @Override
    public void onDataRefresh(String type, final MetadataStore<TextsDataObject> store) {
        // Views may only be changed on the UI thread, so the refresh is posted there.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Other statuses are ignored, so a refresh that reports no change does not redraw.
                if (MetadataStore.Status.NEW.equals(store.getStatus())) {
                    updateTexts(store);
                }
            }
        });
    }

    /**
     * A null store means "show what is cached". If nothing is cached either, the built-in contact
     * texts are shown instead.
     */
    public void updateTexts(MetadataStore<TextsDataObject> store) {
        boolean dataNew;

        // Nothing was passed and nothing is cached, so the built-in strings are shown.
        if (store == null && texts == null) {
            titleView.setText(getString(StringRes.contact_title));
            descriptionView.setText(Html.fromHtml(getString(StringRes.contact_description)));
            return;
        }

        // For example, a refresh with status NEW sets dataNew even when a cached copy already
        // exists.
        dataNew = (store != null && MetadataStore.Status.NEW.equals(store.getStatus()));

        // A store that is not NEW, with nothing cached, changes nothing.
        if (texts == null && !dataNew) {
            return;
        }

        // A NEW store means the stored object changed, so it is read again; a null result leaves
        // the views as they were.
        if (dataNew) {
            texts = Application.getDataManager().getObject("texts", "contact", null, TextsDataObject.class);
        }

        if (texts != null) {
            titleView.setText(texts.getTitle());
            descriptionView.setText(Html.fromHtml(texts.getDescription()));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == ViewIds.fragment_contact_phone_box) {
            // Config is read at click time, so a changed contact value applies without recreating
            // the view.
            ConfigDataObject configDataObject = Application.getDataManager().getObject("config", "config_phone", null, ConfigDataObject.class);
            String phone = UrlUtils.getValue(getActivity(), configDataObject, "k2", StringRes.fallback_contact_phone);
            ExternalIntents.dial(getActivity(), phone);
        } else if (id == ViewIds.fragment_contact_mail_box) {
            ConfigDataObject configDataObject = Application.getDataManager().getObject("config", "config_mail", null, ConfigDataObject.class);
            String mail = UrlUtils.getValue(getActivity(), configDataObject, "k2", StringRes.fallback_contact_mail);
            ExternalIntents.composeEmail(getActivity(), mail, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_contact, container, false);

        // Large screens keep the layout's own background.
        if (!DisplayUtils2.isLargeScreen(getActivity())) {
            view.setBackgroundColor(Color.WHITE);
        }

        titleView = (TextView) view.findViewById(ViewIds.fragment_contact_title);
        descriptionView = (TextView) view.findViewById(ViewIds.fragment_contact_description);
        // Needed for links in the HTML description to respond to taps.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        PackageManager packageManager = getActivity().getPackageManager();
        boolean phoneExists = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        // large screens only offer the phone entry when the device can place calls
        boolean showPhone = !DisplayUtils2.isLargeScreen(inflater.getContext()) || phoneExists;

        // The first divider is optional in the layout, so it is shown or hidden only when present.
        if (view.findViewById(ViewIds.fragment_contact_divider1) != null) {
            view.findViewById(ViewIds.fragment_contact_divider1).setVisibility(showPhone ? View.VISIBLE : View.GONE);
        }
        view.findViewById(ViewIds.fragment_contact_phone_box).setVisibility(showPhone ? View.VISIBLE : View.GONE);
        view.findViewById(ViewIds.fragment_contact_phone_box).setOnClickListener(this);
        view.findViewById(ViewIds.fragment_contact_mail_box).setOnClickListener(this);

        // Loads the cached texts before onViewCreated calls updateTexts(null) to display them.
        texts = Application.getDataManager().getObject("texts", "contact", null, TextsDataObject.class);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered in onPause and registered again in onResume, so refreshes arrive only while
        // the fragment is in the foreground.
        Application.getDataManager().removeListener(this, "texts");
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getDataManager().addListener(this, "texts", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        Application.getTrackingHelper().trackChapterPage("Kontakt", "Kontakt_index");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTexts(null);
    }
}
