/*
 * Supplies the createDataObject override that turns each generic DataObject handed to this
 * processor into a WeatherTextDataObject built from that source.
 */
package com.pelrivo.android.rbb.tv.library.data.update.processor.impl;

import com.pelrivo.android.library.data.processor.impl.DataProcessor;
import com.pelrivo.android.rbb.tv.library.data.WeatherTextDataObject;

import unnamed.DataObject;

public class WeatherTextProcessor extends DataProcessor<WeatherTextDataObject> {
    @Override
    public WeatherTextDataObject createDataObject(DataObject source) {
        return new WeatherTextDataObject(source);
    }
}
