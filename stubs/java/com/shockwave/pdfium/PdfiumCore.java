// Stand-in for PdfiumAndroid's PdfiumCore (native library, not run here): counts a PDF's pages from
// its objects and draws each page as a plain placeholder (a white page with its number).
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");
    private static final Pattern COUNT = Pattern.compile("/Type\\s*/Pages\\b[^>]*?/Count\\s+(\\d+)|/Count\\s+(\\d+)[^>]*?/Type\\s*/Pages\\b");

    public PdfiumCore(Context context) {
    }

    /** Reads the PDF in fd; the document keeps fd open until closeDocument(document); on failure fd is closed. */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = new FileInputStream(fd.getFileDescriptor());
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return new PdfDocument(fd, countPages(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1)));
        } catch (IOException e) {
            fd.close();
            throw e;
        }
    }

    /** Page objects of the file; where they sit in compressed streams, the page tree's count. */
    static int countPages(String pdf) throws IOException {
        int start = pdf.indexOf("%PDF-");
        if (start < 0 || start > 1024) throw new IOException("not a PDF file");
        int pages = 0;
        for (Matcher m = PAGE.matcher(pdf); m.find(); ) pages++;
        for (Matcher m = COUNT.matcher(pdf); pages == 0 && m.find(); ) {
            pages = Math.max(pages, Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(2)));
        }
        if (pages == 0) throw new IOException("PDF file without pages");
        return pages;
    }

    /** Page count of the document. */
    public int getPageCount(PdfDocument document) {
        return document.pageCount;
    }

    /** Closes the document. */
    public void closeDocument(PdfDocument document) {
        try {
            if (document.fd != null) document.fd.close();
        } catch (IOException ignored) {
        }
        document.fd = null;
    }

    /** Draws page (0-based) of the document over the whole bitmap. */
    public void renderPage(PdfDocument document, Bitmap bitmap, int page) {
        Canvas canvas = new Canvas(bitmap);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, w - 1, h - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(8, w / 4f));
        canvas.drawText(String.valueOf(page + 1), w / 2f, h / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
