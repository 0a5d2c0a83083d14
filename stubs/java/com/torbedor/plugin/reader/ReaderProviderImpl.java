/*
 * Plain stand-in for the reader plug-in, which is not rebuilt: it only shows which book it was
 * asked to open, and from where.
 */
package com.torbedor.plugin.reader;

import android.app.Activity;
import android.os.Bundle;

import com.torbedor.base.router.IReaderProvider;
import com.torbedor.utils.ToastUtil;

public class ReaderProviderImpl implements IReaderProvider {

    @Override
    public void openBook(Activity activity, int bookId, int chapterIndex, String from, Bundle bundle) {
        ToastUtil.centerShow("open book " + bookId + " from " + from);
    }
}
