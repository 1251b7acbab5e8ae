/*
 * Lets the user pick which installed WhatsApp package to grant account access for, then checks the
 * account returned for it. onCreate keeps only the installed candidates and shows them in a
 * chooser, or shows a toast and finishes when none is installed. The chosen list goes to
 * AccountDialogClickListener, and pendingPackage is kept across recreation through
 * onSaveInstanceState. onActivityResult checks the returned account against pendingPackage and the
 * accounts on the device, then shows the outcome and finishes.
 */
package com.talvalix.app.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.AccountDialogClickListener;
import unnamed.ActivityCloseListener;
import unnamed.EdgeToEdgeDialog;
import unnamed.FinishClickListener;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WhatsAppAccountAccessActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    public String pendingPackage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null value restored from saved state means a request is already pending, so the
        // chooser is not shown again and the result is left to onActivityResult.
        this.pendingPackage = savedInstanceState != null ? savedInstanceState.getString("pending_package") : null;
        if (this.pendingPackage != null) {
            return;
        }

        Iterable candidates = CollectionsKt.listOf(new Pair[]{(new Pair("com.whatsapp", "WhatsApp")), (new Pair("com.whatsapp.w4b", "WhatsApp Business"))});
        Collection installed = new ArrayList();

        Iterator iterator = candidates.iterator();

        // Keep only the WhatsApp variants that are installed on this device
        while (iterator.hasNext()) {
            Object candidate = iterator.next();
            String packageName = (String) ((Pair) candidate).getFirst();
            try {
                // The lookup throws when the package is missing, and the empty catch below treats
                // any exception as not installed.
                this.getPackageManager().getPackageInfo(packageName, DEFAULT_MODE);
                ((Collection) installed).add(candidate);
            } catch (Exception e) {
            }
        }

        List installedList = (List) installed;

        if (installedList.isEmpty()) {
            Toast.makeText(this, "WhatsApp is not installed.", Toast.LENGTH_LONG).show();
            this.finish();
        } else {
            // Labels keep the order of installedList, so the item index passed to the click
            // listener points to the matching pair in installedList.
            ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(installedList, 10));
            for (Object item : installedList) {
                labels.add((String) ((Pair) item).getSecond());
            }
            new EdgeToEdgeDialog(this, DEFAULT_MODE).setTitle("WhatsApp account access").setItems((CharSequence[]) (labels.toArray(new String[0])), new AccountDialogClickListener(this, installedList, DEFAULT_MODE)).setNegativeButton("Cancel", new FinishClickListener(this, DEFAULT_MODE)).setOnCancelListener(new ActivityCloseListener(this, DEFAULT_MODE)).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any request code other than 40321 are passed to super only, with no toast
        // and no finish.
        if (requestCode != 40321) {
            return;
        }
        String pending = this.pendingPackage;
        String accountType = null;
        String accountName;
        if (data != null) {
            // "authAccount" and "accountType" are the extra keys AccountManager uses for an
            // account's name and type.
            accountName = data.getStringExtra("authAccount");
        } else {
            accountName = null;
        }
        if (data != null) {
            accountType = data.getStringExtra("accountType");
        }

        String message;
        // The chosen account must belong to the requested WhatsApp package and exist on the device
        verify:
        {
            // All checks must hold: RESULT_OK, pendingPackage is one of the two known packages,
            // the returned type equals it, and the name is not blank. For example, pendingPackage
            // "com.whatsapp" with returned type "com.whatsapp.w4b" fails here. The name must then
            // be found among the device accounts of that type, and break verify skips the failure
            // message only when it is found.
            if (resultCode == RESULT_OK && CollectionsKt.contains(SetsKt.setOf(new String[]{"com.whatsapp", "com.whatsapp.w4b"}), pending) && Intrinsics.areEqual(accountType, pending) && accountName != null && !StringsKt.isBlank(accountName)) {
                try {
                    Account[] accounts = AccountManager.get(this).getAccountsByType(pending);
                    Intrinsics.checkNotNullExpressionValue(accounts, "getAccountsByType(...)");
                    for (Account account : accounts) {
                        if (Intrinsics.areEqual(account.name, accountName)) {
                            message = "Account access granted. Please check your license again.";
                            break verify;
                        }
                    }
                } catch (Exception e) {
                }
            }
            // This is reached when a check fails, when no account matches, or when the account
            // lookup throws.
            message = "Account access was not granted; account could not be verified yet.";
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        this.finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle out) {
        Intrinsics.checkNotNullParameter(out, "out");
        // The pending package is written before super so it is restored in onCreate after
        // recreation.
        out.putString("pending_package", this.pendingPackage);
        super.onSaveInstanceState(out);
    }
}
