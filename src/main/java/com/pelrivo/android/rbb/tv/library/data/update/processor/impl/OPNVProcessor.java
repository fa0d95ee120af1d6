/*
 * Supplies the createDataObject override that turns each generic DataObject handed to this
 * processor into a PublicTransportDataObject built from that source.
 */
package com.pelrivo.android.rbb.tv.library.data.update.processor.impl;

import com.pelrivo.android.library.data.processor.impl.DataProcessor;
import com.pelrivo.android.rbb.tv.library.data.PublicTransportDataObject;

import unnamed.DataObject;

public class OPNVProcessor extends DataProcessor<PublicTransportDataObject> {
    @Override
    public PublicTransportDataObject createDataObject(DataObject source) {
        return new PublicTransportDataObject(source);
    }
}
