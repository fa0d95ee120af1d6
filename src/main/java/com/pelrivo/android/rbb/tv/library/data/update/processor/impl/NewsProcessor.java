/*
 * Supplies the createDataObject override that turns each generic DataObject handed to this
 * processor into a NewsDataObject built from it.
 */
package com.pelrivo.android.rbb.tv.library.data.update.processor.impl;

import com.pelrivo.android.library.data.processor.impl.DataProcessor;
import com.pelrivo.android.rbb.tv.library.data.NewsDataObject;

import unnamed.DataObject;

public class NewsProcessor extends DataProcessor<NewsDataObject> {
    @Override
    public NewsDataObject createDataObject(DataObject source) {
        return new NewsDataObject(source);
    }
}
