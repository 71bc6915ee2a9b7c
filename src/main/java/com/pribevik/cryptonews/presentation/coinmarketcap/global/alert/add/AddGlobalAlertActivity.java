package com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.add;

import com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit.EditGlobalAlertActivity;

/** The editor on a new global alert: it has no "extra_alert", and saving creates the alert. */
public class AddGlobalAlertActivity extends EditGlobalAlertActivity {
}
