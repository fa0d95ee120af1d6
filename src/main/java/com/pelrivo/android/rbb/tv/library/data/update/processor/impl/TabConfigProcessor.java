/*
 * Supplies the createDataObject override that turns each generic DataObject handed to this
 * processor into a TabConfigDataObject built from that source.
 */
package com.pelrivo.android.rbb.tv.library.data.update.processor.impl;

import com.pelrivo.android.library.data.processor.impl.DataProcessor;
import com.pelrivo.android.rbb.tv.library.data.TabConfigDataObject;

import unnamed.DataObject;

public class TabConfigProcessor extends DataProcessor<TabConfigDataObject> {
    @Override
    public TabConfigDataObject createDataObject(DataObject source) {
        return new TabConfigDataObject(source);
    }
}
