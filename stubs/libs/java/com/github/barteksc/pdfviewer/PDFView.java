/*
 * Stand-in for android-pdf-viewer's PDFView (com.github.barteksc), which no registry here serves:
 * it keeps the document it is given and renders nothing.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends FrameLayout {

    private byte[] document;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** The bytes of the loaded document, or null when none was loaded (stand-in only). */
    public byte[] getDocument() {
        return document;
    }

    /** The number of page objects in the document. */
    private static int pages(byte[] document) {
        Matcher page = Pattern.compile("/Type\\s*/Page\\b").matcher(new String(document, StandardCharsets.ISO_8859_1));
        int pages = 0;
        while (page.find()) {
            pages++;
        }
        return pages;
    }

    public class Configurator {

        private final InputStream stream;
        private OnLoadCompleteListener onLoadCompleteListener;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        /**
         * Reads the whole stream, then reports its page count to the onLoad listener; a null
         * stream loads nothing and reports nothing.
         */
        public void load() {
            if (stream == null) {
                return;
            }
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    read.write(buffer, 0, n);
                }
                stream.close();
                document = read.toByteArray();
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.loadComplete(pages(document));
                }
            } catch (IOException e) {
                document = null;
            }
        }
    }
}
