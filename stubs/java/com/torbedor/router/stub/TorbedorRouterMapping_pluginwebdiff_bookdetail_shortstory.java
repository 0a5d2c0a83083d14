/*
 * Plain stand-in for the book details plug-in's routes, which the host registers as it does the
 * search plug-in's.
 */
package com.torbedor.router.stub;

import com.torbedor.plugin.bookdetail.DetailsActivity;
import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;

public class TorbedorRouterMapping_pluginwebdiff_bookdetail_shortstory implements IBinder {

    @Override
    public void map() {
        Router.getInstance().add("/plugin/pluginwebdiff_bookdetail_shortstory/details",
                DetailsActivity.class);
    }
}
