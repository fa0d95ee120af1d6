/*
 * Connects the inherited update strategy to the application's data manager and translates
 * app-level type names into a type and subtype pair. The three weather types share the type
 * "weather" and differ by subtype, public_transport becomes "opnv", and other names pass through
 * unchanged.
 */
package com.pelrivo.android.rbb.tv.library.data.update.strategy;

import com.pelrivo.android.library.data.update.strategy.impl.KonsoleLabsDataUpdateStrategy1;
import com.pelrivo.android.rbb.tv.library.Application;

import unnamed.DataRepository;

public class DataUpdateStrategy extends KonsoleLabsDataUpdateStrategy1 {
    @Override
    public DataRepository getDataSource() {
        return Application.getDataManager();
    }

    @Override
    public String getDefaultType(String type) {
        if ("public_transport".equals(type)) {
            return "opnv";
        }
        if ("weather_temperature".equals(type)) {
            return "weather";
        }
        if ("weather_text".equals(type)) {
            return "weather";
        }
        if ("weather_bio".equals(type)) {
            return "weather";
        }
        return type;
    }

    @Override
    public String getDefaultSubtype(String type) {
        if ("weather_temperature".equals(type)) {
            return "temp";
        }
        if ("weather_text".equals(type)) {
            return "text";
        }
        if ("weather_bio".equals(type)) {
            return "bio";
        }
        // Any other type, including public_transport, gets an empty subtype rather than null.
        return "";
    }
}
