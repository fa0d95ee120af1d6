/*
 * Supplies the createDataObject override that turns each generic DataObject handed to this
 * processor into a DTCDataObject built from it.
 */
package com.pelrivo.android.rbb.tv.library.data.update.processor.impl;

import com.pelrivo.android.library.data.processor.impl.DataProcessor;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;

import unnamed.DataObject;

public class DTCProcessor extends DataProcessor<DTCDataObject> {
    @Override
    public DTCDataObject createDataObject(DataObject source) {
        return new DTCDataObject(source);
    }
}
