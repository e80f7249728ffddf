/*
 * Activity that only loads the sell-currency layout, with no behavior of its own.
 */
package calnevel.net;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SellCurrency extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_currency);
    }
}
