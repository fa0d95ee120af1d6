/*
 * Supplies the createDataObject override that turns each generic DataObject handed to this
 * processor into a TrafficDataObject built from it.
 */
package com.pelrivo.android.rbb.tv.library.data.update.processor.impl;

import com.pelrivo.android.library.data.processor.impl.DataProcessor;
import com.pelrivo.android.rbb.tv.library.data.TrafficDataObject;

import unnamed.DataObject;

public class TrafficProcessor extends DataProcessor<TrafficDataObject> {
    @Override
    public TrafficDataObject createDataObject(DataObject source) {
        return new TrafficDataObject(source);
    }
}
