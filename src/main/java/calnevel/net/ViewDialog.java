/*
 * Modal loading dialog: showDialog builds a fresh untitled Dialog and makes its wait text pulse in
 * opacity indefinitely. hideDialog dismisses it.
 */
package calnevel.net;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class ViewDialog {
    Activity activity;
    Dialog dialog;
    public ViewDialog(Activity activity) {
        this.activity = activity;
    }
    public void showDialog(){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or outside taps do not close it and only hideDialog does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.loading);
        TextView textView = dialog.findViewById(R.id.pleaseWait);
        /* blink text */
        blink(textView);

        dialog.show();


        // The blink is started a second time after show, replacing the first animation on the same
        // view.
        blink(textView);
    }
    /**
     * Valid only after showDialog has assigned dialog.
     */
    public void hideDialog(){
        dialog.dismiss();
    }

    private void blink (final TextView textView) {
        // Fades from 0 to full opacity over 800 ms, then reverses, looping forever after a 20 ms
        // initial offset.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(800); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        textView.startAnimation(anim);
    }
}
