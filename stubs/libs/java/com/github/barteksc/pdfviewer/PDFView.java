/*
 * Stand-in for android-pdf-viewer's PDFView (com.github.barteksc), which no registry here serves:
 * it keeps the document it is given and renders nothing.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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

    public class Configurator {

        private final InputStream stream;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        /** Reads the whole stream; a null stream loads nothing. */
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
            } catch (IOException e) {
                document = null;
            }
        }
    }
}
