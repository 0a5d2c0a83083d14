/*
 * Plain stand-in for the reader plug-in's routes, which the host registers as it does the
 * search plug-in's.
 */
package com.torbedor.router.stub;

import com.torbedor.plugin.reader.ReaderProviderImpl;
import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;

public class TorbedorRouterMapping_pluginwebdiff_reader_shortstory implements IBinder {

    @Override
    public void map() {
        Router.getInstance().add("/plugin/pluginwebdiff_reader_shortstory/ReaderProviderImpl",
                ReaderProviderImpl.class);
    }
}
