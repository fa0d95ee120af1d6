/*
 * Shows promo entries in a list, grouped by kind: each run of one kind gets a header row, followed
 * by rows of up to three promos. Data comes from the app's data manager under the "promo" section.
 * It is read first from the cached copy when the view is created, and again whenever a NEW store
 * arrives through the refresh listener. That listener is registered only between onResume and
 * onPause. updateItems rebuilds the shared items list in place, and the adapter made in onCreate
 * picks up the change after notifyDataSetChanged.
 */
package com.pelrivo.android.rbb.tv.library.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.PromoDataObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorIds;
import unnamed.DataRepository;
import unnamed.ListItemAdapter;
import unnamed.ListHeaderAdapter;
import unnamed.ListItem;
import unnamed.MetadataStore;
import unnamed.PromoRowItem;
import unnamed.StringRes;
import unnamed.ViewType;

public class PromoFragment extends ListFragment implements DataRepository.DataRefreshListener<PromoDataObject> {

    public static final String TAG = PromoFragment.class.getSimpleName();

    /**
     * Backed by the same items list instance, so updateItems must change that list in place rather
     * than replace it.
     */
    public ListItemAdapter adapter = null;

    public List<ListItem> items = null;

    public List<PromoDataObject> promoData = null;

    /**
     * Saved in onCreateView and passed to every header and row built in updateItems, so rows can
     * only be built once the view exists.
     */
    public LayoutInflater inflater;

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void onDataRefresh(String section, final MetadataStore<PromoDataObject> dataStore) {
        // The callback may arrive off the UI thread, so view changes move there; by the time the
        // runnable runs, the view may already have been destroyed.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    Log.d(PromoFragment.getLogTag(), "return in onDataRefresh as view is destroyed");
                    return;
                }
                // Only a NEW store triggers a rebuild; any other status leaves the list as it is.
                if (MetadataStore.Status.NEW.equals(dataStore.getStatus())) {
                    updateItems(dataStore);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = new ArrayList<>();

        adapter = new ListItemAdapter(2, items);
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        inflater = aInflater;
        View view = super.onCreateView(inflater, aContainer, aSavedInstanceState);
        view.setBackgroundColor(getResources().getColor(ColorIds.white));

        // The cached promo data read here lets onViewCreated show content before any refresh
        // arrives.
        promoData = Application.getDataManager().getData("promo", PromoDataObject.class);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener in onResume, so refreshes are delivered only while the fragment
        // is resumed.
        Application.getDataManager().removeListener(this, "promo");
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getDataManager().addListener(this, "promo", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        Application.getTrackingHelper().trackChapterPage("Promo", "Promo_index");
    }

    @Override
    public void onViewCreated(View aView, Bundle savedInstanceState) {
        super.onViewCreated(aView, savedInstanceState);

        getListView().setDividerHeight(0);
        getListView().setDivider(null);
        // A null store means render from the cached promoData only.
        updateItems(null);
    }

    public void updateItems(MetadataStore<PromoDataObject> dataStore) {
        // With no store and nothing cached, the empty text is set and the list is hidden; an empty
        // cached list counts as no data.
        if (dataStore == null && (promoData == null || promoData.isEmpty())) {
            setEmptyText(getString(StringRes.listview_no_data));
            setListShown(false);
            return;
        }

        setListShown(true);

        boolean refresh = dataStore != null && MetadataStore.Status.NEW.equals(dataStore.getStatus());
        // The list is rebuilt only on first fill or on a NEW store; a non-NEW store arriving when
        // rows already exist changes nothing.
        if (items.isEmpty() || refresh) {
            if (refresh) {
                promoData = Application.getDataManager().getData("promo", PromoDataObject.class);
            }

            String kind = null;
            items.clear();
            if (promoData == null) {
                setEmptyText(getString(StringRes.listview_no_data));
            } else {
                // rows of up to three promos; a new kind closes the current row and starts a header
                int j;
                // Index i starts each row and j ends it. When a new kind interrupts a row, the
                // inner loop breaks with j on that promo, which then starts the next row under the
                // header already added, because kind now matches it. For kinds A,A,A,A,B this
                // gives header A, row(p0,p1,p2), row(p3), header B, row(p4).
                for (int i = 0; i < promoData.size(); i = j) {
                    PromoDataObject promo0 = null;
                    PromoDataObject promo1 = null;
                    PromoDataObject promo2 = null;
                    for (j = i; j < Math.min(i + 3, promoData.size()); j++) {
                        PromoDataObject tmpPromo = promoData.get(j);
                        if (!tmpPromo.getKind().equals(kind)) {
                            // At j == i no row is open yet, so only the header is added; otherwise
                            // the partial row is closed before the header.
                            if (j != i) {
                                items.add(new PromoRowItem(inflater, promo0, promo1, promo2));
                            }
                            kind = tmpPromo.getKind();
                            items.add(
                                    new ListHeaderAdapter(
                                            inflater, kind, ViewType.PROMO_HEAD_ITEM.ordinal(), true));
                            if (j != i) {
                                break;
                            }
                        }
                        // The offset within the row picks the slot; unfilled slots stay null.
                        switch (j - i) {
                            case 0:
                                promo0 = tmpPromo;
                                break;
                            case 1:
                                promo1 = tmpPromo;
                                break;
                            case 2:
                                promo2 = tmpPromo;
                                break;
                        }
                    }
                    // A row cut short by a kind change was already added before the break, so only
                    // a full row or the end of the data adds one here. For p3 above, j - i is 1
                    // and j is not the end, so nothing is added twice.
                    if (j - i == 3 || j == promoData.size()) {
                        items.add(new PromoRowItem(inflater, promo0, promo1, promo2));
                    }
                }
            }
            // Needed because items was changed in place behind the adapter.
            adapter.notifyDataSetChanged();
        }
    }
}
