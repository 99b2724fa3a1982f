// Stand-in for the cloud save service that keeps an account's saved games (the code names no provider):
// the saves are kept on this machine, one file per save name under <app files>/cloud_saves/<account id>/,
// and nothing is sent anywhere. Two installs that share the files directory see the same saves, as two
// devices signed in to one account would.
package com.ixvonix.lib;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class CloudSaveStore {
    private static final String DIRECTORY = "cloud_saves";

    private CloudSaveStore() {
    }

    /** The save stored under this name for the account, or null when there is none. */
    public static synchronized String read(Context context, String accountId, String name) throws IOException {
        File file = new File(directory(context, accountId), name);
        if (!file.exists()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Stores data under this name for the account, replacing what was there. */
    public static synchronized void write(Context context, String accountId, String name, String data)
            throws IOException {
        File directory = directory(context, accountId);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        // Written aside first, so a reader never sees half a save.
        File temp = new File(directory, name + ".tmp");
        Files.write(temp.toPath(), data.getBytes(StandardCharsets.UTF_8));
        Files.move(temp.toPath(), new File(directory, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static File directory(Context context, String accountId) {
        return new File(new File(context.getApplicationContext().getFilesDir(), DIRECTORY), accountId);
    }
}
