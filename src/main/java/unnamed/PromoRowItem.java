/*
 * Binds a three-slot promo row, keeping the three ImageViews as an array in the row's tag so
 * recycled rows skip the lookups. For each slot, getView either hides the slot or loads the promo
 * icon through the app's network client, a Picasso RequestCreator, with the flavour's placeholder.
 * It then stores the promo in the image's tag, where onClick reads it back. The row itself is not
 * enabled, so only the images react to taps.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.PromoDataObject;
import com.squareup.picasso.RequestCreator;

import org.apache.commons.lang3.StringUtils;

/**
 * A row of up to three promo icons (the tablet icon on large screens). A tap opens the promo's
 * URL outside the app; a missing promo leaves its place empty.
 */
public class PromoRowItem implements ListItem, View.OnClickListener {

    public final LayoutInflater inflater;
    public PromoDataObject[] promos;

    public PromoRowItem(LayoutInflater inflater, PromoDataObject promo0, PromoDataObject promo1, PromoDataObject promo2) {
        this.inflater = inflater;
        // Always three slots, matching the three images in the layout; any of them may be null.
        this.promos = new PromoDataObject[]{promo0, promo1, promo2};
    }

    @Override
    public int getViewType() {
        return ViewType2.PROMO_ITEM.ordinal();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(View convertView, int position) {
        ImageView[] images;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.listitem_promo, null);
            images = new ImageView[]{
                    (ImageView) convertView.findViewById(ViewIds.listitem_promo_image1),
                    (ImageView) convertView.findViewById(ViewIds.listitem_promo_image2),
                    (ImageView) convertView.findViewById(ViewIds.listitem_promo_image3)};
            convertView.setTag(images);
        } else {
            images = (ImageView[]) convertView.getTag();
        }
        boolean largeScreen = DisplayUtils2.isLargeScreen(inflater.getContext());
        for (int i = 0; i < images.length; i++) {
            PromoDataObject promo = promos[i];
            if (promo == null) {
                // INVISIBLE rather than GONE keeps the slot's space, so the other icons stay in
                // place. The listener is cleared because a recycled image may still have one.
                images[i].setVisibility(View.INVISIBLE);
                images[i].setOnClickListener(null);
                continue;
            }
            images[i].setVisibility(View.VISIBLE);
            RequestCreator request = Application.getInstance().getNetworkClient().load(largeScreen ? promo.getIconTablet() : promo.getIcon());
            request.placeholder(ContextCompat.getDrawable(inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
            request.error(ContextCompat.getDrawable(inflater.getContext(), Application.getResourceHelper().getPlaceholderResId()));
            // Picasso's into() replaces any earlier request still pending for this recycled
            // ImageView.
            request.into(images[i]);
            // the tag tells onClick which promo was tapped
            images[i].setTag(promo);
            images[i].setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        PromoDataObject promo = (PromoDataObject) v.getTag();
        // A promo whose URL is null or empty does nothing on tap. Otherwise the system picks an
        // app that can show the URI, and startActivity throws if none can.
        if (StringUtils.isNotEmpty(promo.getUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(promo.getUrl()));
            v.getContext().startActivity(intent);
        }
    }
}
