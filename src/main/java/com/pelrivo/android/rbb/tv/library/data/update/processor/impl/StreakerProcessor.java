/*
 * Supplies the createDataObject override that turns each generic DataObject handed to this
 * processor into a StreakerDataObject built from it.
 */
package com.pelrivo.android.rbb.tv.library.data.update.processor.impl;

import com.pelrivo.android.library.data.processor.impl.DataProcessor;
import com.pelrivo.android.rbb.tv.library.data.StreakerDataObject;

import unnamed.DataObject;

public class StreakerProcessor extends DataProcessor<StreakerDataObject> {
    @Override
    public StreakerDataObject createDataObject(DataObject source) {
        return new StreakerDataObject(source);
    }
}
