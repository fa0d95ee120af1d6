/*
 * Supplies the createDataObject override that turns each generic DataObject handed to this
 * processor into a WeatherTemperatureDataObject, constructed from that same source object.
 */
package com.pelrivo.android.rbb.tv.library.data.update.processor.impl;

import com.pelrivo.android.library.data.processor.impl.DataProcessor;
import com.pelrivo.android.rbb.tv.library.data.WeatherTemperatureDataObject;

import unnamed.DataObject;

public class WeatherTemperatureProcessor extends DataProcessor<WeatherTemperatureDataObject> {
    @Override
    public WeatherTemperatureDataObject createDataObject(DataObject source) {
        return new WeatherTemperatureDataObject(source);
    }
}
