// Stand-in for the account sign-in service (the code names no provider; its log-in screen asks one for a
// result under request code 9001): the account signed in on this device, kept in a small file under the
// app's files so that it outlives the process. There is no sign-in screen and no server here, so an account
// is signed in only by code (tests); until then nobody is signed in.
package com.ixvonix.lib;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class SignInAccount {
    private static final String FILE_NAME = "signed_in_account";

    /** The account's id, which names its saved games in the cloud save store. */
    public final String id;

    private SignInAccount(String id) {
        this.id = id;
    }

    /** The account signed in on this device, or null. */
    public static synchronized SignInAccount getSignedInAccount(Context context) {
        File file = file(context);
        if (!file.exists()) {
            return null;
        }
        try {
            String id = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            return id.isEmpty() ? null : new SignInAccount(id);
        } catch (IOException e) {
            return null;
        }
    }

    /** Signs the account with this id in on this device, in place of any other. */
    public static synchronized SignInAccount signIn(Context context, String id) throws IOException {
        Files.write(file(context).toPath(), id.getBytes(StandardCharsets.UTF_8));
        return new SignInAccount(id);
    }

    /** Signs out whoever is signed in on this device. */
    public static synchronized void signOut(Context context) {
        File file = file(context);
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }

    private static File file(Context context) {
        return new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
    }
}
