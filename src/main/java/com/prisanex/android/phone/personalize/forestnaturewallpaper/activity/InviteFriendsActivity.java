package com.prisanex.android.phone.personalize.forestnaturewallpaper.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Invites friends to the app, opened from the drawer's support list.
 */
public class InviteFriendsActivity extends AppCompatActivity {
}
