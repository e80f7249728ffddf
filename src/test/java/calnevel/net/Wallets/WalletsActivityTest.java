/*
 * Opens WalletsActivity from a dashboard and checks its wallet list, currency spinner and add form
 * against ExchangeStandIn. Some tests make requests fail through serverAnswers, and the loading
 * dialog must still close. A newly signed-up user starts with no wallets, while sara's seeded
 * account has two.
 */
package calnevel.net.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import calnevel.net.R;
import calnevel.net.StandInTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The user's wallets. */
public class WalletsActivityTest extends StandInTest {

    @Test
    public void walletAddedForTheChosenCurrencyIsListed() throws Exception {
        WalletsActivity screen = open(signUp(), R.id.walletsLnr, WalletsActivity.class);
        final Spinner currencies = screen.findViewById(R.id.spnrCurrencies);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The spinner fills from the currency prices after the screen opens, so all six
                // entries must be there before an index is chosen.
                return currencies.getCount() == 6;
            }
        });
        // Index 3 is Ripple in this list, as the next line asserts.
        currencies.setSelection(3);
        assertEquals("Ripple", currencies.getSelectedItem());
        type(screen, R.id.walletAddressEdt, "rNewUserxrp");
        type(screen, R.id.tagAddress, "4321");
        click(screen, R.id.btnAddWallet);
        waitForText((TextView) screen.findViewById(R.id.alert), "کیف پول شما با موفقیت درج شد");
        // A new user had no wallets, so the added one is the only row.
        RecyclerView wallets = waitForRows((RecyclerView) screen.findViewById(R.id.rvWallets), 1);
        // Each row text carries a label before the value, so the whole string is compared.
        assertEquals("نام ارز: Ripple", text(wallets, 0, R.id.walletName));
        assertEquals("آدرس کیف پول: rNewUserxrp", text(wallets, 0, R.id.walletAddrress));
        assertEquals("آدرس تگ کیف پول: 4321", text(wallets, 0, R.id.tagWalletAddrress));
    }

    @Test
    public void walletsAreListedAndAnEmptyAddressIsRefused() throws Exception {
        WalletsActivity screen = open(dashboard("sara", "sara1234"), R.id.walletsLnr, WalletsActivity.class);
        RecyclerView wallets = waitForRows((RecyclerView) screen.findViewById(R.id.rvWallets), 2);
        assertEquals("نام ارز: Tether", text(wallets, 0, R.id.walletName));
        assertEquals("آدرس کیف پول: rSaraxrp", text(wallets, 1, R.id.walletAddrress));
        waitForImage((ImageView) wallets.getChildAt(0).findViewById(R.id.walletIcon));
        // The screen's own layout may since have left room for one row only.
        waitForImage((ImageView) waitForRows(wallets, 2).getChildAt(1).findViewById(R.id.walletIcon));
        // An empty address is refused without waiting for the server: the alert is read straight
        // after the click.
        click(screen, R.id.btnAddWallet);
        assertEquals("آدرس کیف پول شما خالی میباشد", ((TextView) screen.findViewById(R.id.alert)).getText().toString());
    }

    @Test
    public void screenOpensLoggedOutAndFailedLoadsOrAddsCloseTheDialog() throws Exception {
        serverAnswers("get_currency_prices", 0, "");
        serverAnswers("get_wallets_of_user", 500, "{}");
        // Built before any dashboard login, so its requests go out with no user logged in; it must
        // still open.
        Robolectric.buildActivity(WalletsActivity.class).setup();
        waitForServer();
        // The failing get_wallets_of_user answer also applies to sara's load, so her two wallets
        // do not appear and the dialog must close.
        WalletsActivity screen = open(dashboard("sara", "sara1234"), R.id.walletsLnr, WalletsActivity.class);
        waitForServer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitForRows((RecyclerView) screen.findViewById(R.id.rvWallets), 0);
        type(screen, R.id.walletAddressEdt, "rSaraNew");
        // After this add, the alert shows the failed request's exception text rather than a server
        // message.
        click(screen, R.id.btnAddWallet);
        waitForServer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("java.io.IOException: the network is down", shown(screen, R.id.alert));
    }

    @Test
    public void addingWithNoCurrencyChosenOrAFailedAddCloseTheDialog() throws Exception {
        WalletsActivity screen = open(dashboard("sara", "sara1234"), R.id.walletsLnr, WalletsActivity.class);
        waitForServer();
        type(screen, R.id.walletAddressEdt, "rSaraNew");
        // Adding with no currency chosen must still end with the dialog closed.
        click(screen, R.id.btnAddWallet);
        waitForServer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((Spinner) screen.findViewById(R.id.spnrCurrencies)).setSelection(3);
        // With a currency now chosen, only the add task is made to fail, and its HttpException
        // text must reach the alert.
        serverAnswers("add_wallet_to_user", 500, "{}");
        click(screen, R.id.btnAddWallet);
        waitForServer();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("retrofit2.HttpException: HTTP 500 answer", shown(screen, R.id.alert));
    }
}
