// Stand-in for PdfiumAndroid's PdfDocument (native library, not run here): an opened PDF file.
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

public class PdfDocument {
    ParcelFileDescriptor fd;
    final int pageCount;

    PdfDocument(ParcelFileDescriptor fd, int pageCount) {
        this.fd = fd;
        this.pageCount = pageCount;
    }
}
