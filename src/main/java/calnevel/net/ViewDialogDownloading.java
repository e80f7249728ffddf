/*
 * Modal downloading dialog that behaves like the loading dialog but uses the downloading layout.
 * showDialog builds a fresh non-cancelable Dialog and pulses its wait text, and hideDialog
 * dismisses it.
 */
package calnevel.net;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class ViewDialogDownloading {
    Activity activity;
    Dialog dialog;
    public ViewDialogDownloading(Activity activity) {
        this.activity = activity;
    }
    public void showDialog(){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so it stays up until hideDialog is called.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_view_dialog_downloading);
        TextView textView = dialog.findViewById(R.id.pleaseWait);
        /* blink text */
        blink(textView);

        dialog.show();


        // Restarts the blink after the dialog is shown, replacing the animation started before
        // show.
        blink(textView);
    }
    /**
     * Valid only after showDialog, because dialog is assigned there.
     */
    public void hideDialog(){
        dialog.dismiss();
    }

    private void blink (final TextView textView) {
        // Opacity goes from 0 to 1 in 800 ms, then reverses, repeating indefinitely after a 20 ms
        // offset.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(800); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        textView.startAnimation(anim);
    }
}
