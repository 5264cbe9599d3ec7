package com.coder.kzxt.im;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.coder.kzxt.utils.PublicUtils;

/**
 * Stand-in for signing the saved user in to the chat service (a sign-in service that can't be had
 * here): it takes the saved uid and tokens and records who is signed in, in {@link #signedInUid}.
 */
public class LoginImAsynTask extends AsyncTask<Void, Void, Boolean> {
    /** uid of the user signed in to chat, or null */
    public static volatile String signedInUid;
    private final PublicUtils pu;

    public LoginImAsynTask(Context context) {
        pu = new PublicUtils(context);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (pu.getUid() == 0 || TextUtils.isEmpty(pu.getOauth_token())) {
            return false;
        }
        signedInUid = String.valueOf(pu.getUid());
        return true;
    }
}
