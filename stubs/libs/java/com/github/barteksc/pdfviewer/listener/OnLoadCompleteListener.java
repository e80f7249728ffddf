/*
 * Stand-in for android-pdf-viewer (com.github.barteksc), which no registry here serves:
 * only the members this app calls.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
