// Stand-in for Google Play services' AccountPicker as the code calls it. No Play services are had here:
// asking for the picker fails at once as starting it does on a device without them, and the caller
// handles that as a sign-in that did not happen.
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public final class AccountPicker {

    public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
            String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
            String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
        throw new ActivityNotFoundException("Google Play services are not available");
    }
}
