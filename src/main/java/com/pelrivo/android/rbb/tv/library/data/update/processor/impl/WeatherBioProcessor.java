/*
 * Supplies the createDataObject override that turns each generic DataObject handed to this
 * processor into a WeatherBioDataObject built from that source.
 */
package com.pelrivo.android.rbb.tv.library.data.update.processor.impl;

import com.pelrivo.android.library.data.processor.impl.DataProcessor;
import com.pelrivo.android.rbb.tv.library.data.WeatherBioDataObject;

import unnamed.DataObject;

public class WeatherBioProcessor extends DataProcessor<WeatherBioDataObject> {
    @Override
    public WeatherBioDataObject createDataObject(DataObject source) {
        return new WeatherBioDataObject(source);
    }
}
