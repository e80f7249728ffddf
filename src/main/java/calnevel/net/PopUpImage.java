/*
 * Shows an image from an address in a cancelable, untitled dialog, loading it into the layout's
 * ImageView with Glide. The constructor only stores the context and address, and showDialog builds
 * a new Dialog on each call.
 */
package calnevel.net;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class PopUpImage {
    Context activity;
    Dialog dialog;
    TextView textView;
    String imageAddress;
    public PopUpImage(Context activity, String imageAddress) {
        this.activity = activity;
        this.imageAddress = imageAddress;
    }
    public void showDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_image);
        ImageView custom_loading_imageView = dialog.findViewById(R.id.custom_loading_imageView);
        textView = dialog.findViewById(R.id.pleaseWait);
        // The wait label in popup_image is hidden because only the image is meant to show here.
        textView.setVisibility(View.GONE);
        Glide.with(activity)
                .load(imageAddress)
                .into(custom_loading_imageView);
        dialog.show();
    }
    /**
     * Must follow showDialog, since dialog is assigned only there, and it dismisses only the most
     * recently built dialog.
     */
    public void hideDialog(){
        dialog.dismiss();
    }
}
