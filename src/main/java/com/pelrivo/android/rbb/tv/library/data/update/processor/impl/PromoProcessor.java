/*
 * Supplies the createDataObject override that turns each generic DataObject handed to this
 * processor into a PromoDataObject built from it.
 */
package com.pelrivo.android.rbb.tv.library.data.update.processor.impl;

import com.pelrivo.android.library.data.processor.impl.DataProcessor;
import com.pelrivo.android.rbb.tv.library.data.PromoDataObject;

import unnamed.DataObject;

public class PromoProcessor extends DataProcessor<PromoDataObject> {
    @Override
    public PromoDataObject createDataObject(DataObject source) {
        return new PromoDataObject(source);
    }
}
