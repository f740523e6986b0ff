/*
 * Lets the user share the app's store page. The button builds a plain-text send intent carrying
 * the invite message and hands it to a chooser, where the user picks the app to send it with.
 */
package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prisanex.android.phone.personalize.forestnaturewallpaper.R;

/**
 * Opened by the drawer's invite item. Its button sends the app's store address, the one that
 * MainActivity.showAppStoreAppWithPackage opens, through a chooser.
 */
public class InviteFriendsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);

        findViewById(R.id.inviteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built on each tap from the app ID resource. It must stay equal to the address
                // the stars item opens, and MainActivityTest checks both.
                String storeAddress = "https://appstore.huawei.com/app/" + getString(R.string.huawei_app_id);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // invite_message is a format string that takes the store address as its argument.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_message, storeAddress));
                startActivity(Intent.createChooser(sendIntent, getString(R.string.nav_item_support_invite)));
            }
        });
    }
}
