/*
 * Stand-in for the host's interface of the reader plug-in, in the form the search page calls it.
 */
package com.torbedor.base.router;

import android.app.Activity;
import android.os.Bundle;

public interface IReaderProvider {
    void openBook(Activity activity, int bookId, int chapterIndex, String from, Bundle bundle);
}
