/*
 * Supplies the createDataObject override that turns each generic DataObject handed to this
 * processor into a TextsDataObject built from it.
 */
package com.pelrivo.android.rbb.tv.library.data.update.processor.impl;

import com.pelrivo.android.library.data.processor.impl.DataProcessor;
import com.pelrivo.android.rbb.tv.library.data.TextsDataObject;

import unnamed.DataObject;

public class TextsProcessor extends DataProcessor<TextsDataObject> {
    @Override
    public TextsDataObject createDataObject(DataObject source) {
        return new TextsDataObject(source);
    }
}
