/*
 * Shows the imprint as a header and an HTML body with tappable links, taken from the "imprint"
 * object of the "texts" data. The object is read when the view is created and rendered in
 * onViewCreated, with bundled fallback strings while none is available. A listener on "texts",
 * held from resume to pause, replaces it when a refresh reports NEW. The page is tracked each time
 * the fragment starts.
 */
package com.pelrivo.android.rbb.tv.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.TextsDataObject;

import unnamed.DataRepository;
import unnamed.LayoutRes;
import unnamed.MetadataStore;
import unnamed.StringRes;
import unnamed.ViewIds;

public class ImprintFragment extends Fragment implements DataRepository.DataRefreshListener<TextsDataObject> {

	/**
	 * Null until the data manager returns the imprint; while it is null and no store is given, the
	 * fallback texts are shown.
	 */
	public TextsDataObject imprintData;

	public TextView headerView, textView;
	
	public ImprintFragment() {
		imprintData = null;
		headerView = null;
		textView = null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onDataRefresh(String s, final MetadataStore<TextsDataObject> store) {
		getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
				if (MetadataStore.Status.NEW.equals(store.getStatus())) {
					updateContent(store);
				}
            }
        });
	}

	/**
	 * With neither store nor data, the fallback text is shown. A NEW store triggers a reload and
	 * redraw, and otherwise the held data is redrawn. Nothing happens when there is no data and
	 * the store is not NEW. If a reload yields null, the views keep their previous text.
	 */
	public void updateContent(MetadataStore<TextsDataObject> store) {
		if (store == null && imprintData == null) {
			headerView.setText(getString(StringRes.fallback_imprint_title));
			textView.setText(Html.fromHtml(getString(StringRes.fallback_imprint_description)));
			return;
		}
		
		boolean newFetch = store != null && MetadataStore.Status.NEW.equals(store.getStatus());
		
		if (imprintData != null || newFetch) {
			if (newFetch) {
				imprintData = Application.getDataManager().getObject("texts", "imprint", null, TextsDataObject.class);
			}
			
			if (imprintData != null) {
				headerView.setText(imprintData.getTitle());
				textView.setText(Html.fromHtml(imprintData.getDescription()));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.fragment_imprint, container, false);
		
		headerView = (TextView)view.findViewById(ViewIds.fragment_imprint_header_text);
		textView = (TextView)view.findViewById(ViewIds.fragment_imprint_text);
		// Lets links inside the HTML body be tapped.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		
		imprintData = Application.getDataManager().getObject("texts", "imprint", null, TextsDataObject.class);
		
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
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
	    
		Application.getTrackingHelper().trackChapterPage("Impressum", "Impressum_index");
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		updateContent(null);
	}
	
}
