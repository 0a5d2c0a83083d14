/*
 * When map() is called, it registers SearchActivity under one route path with the shared Router
 * instance, once by class object and once by class name.
 */
package com.torbedor.router.stub;

import com.torbedor.iReader.search.ui.SearchActivity;
import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;

/** @noinspection ALL*/
public class TorbedorRouterMapping_pluginwebdiff_search_shortstory implements IBinder{

    @Override
    public void map() {
                Router.getInstance().add("/plugin/pluginwebdiff_search_shortstory/search", SearchActivity.class);
                Router.getInstance().addPath("/plugin/pluginwebdiff_search_shortstory/search", SearchActivity.class.getName());
    }
}
