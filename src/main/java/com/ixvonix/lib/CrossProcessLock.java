/*
 * Serialises work across processes with an exclusive lock on a named file in the app's files
 * directory. acquire opens that file, blocks until it holds the lock and returns a handle, or
 * returns null on failure. A caller holding the handle must later call unlock, which releases the
 * lock and then closes the channel.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class CrossProcessLock {
    private static final String TAG = "CrossProcessLock";
    public final FileChannel channel;
    public final FileLock lock;

    public CrossProcessLock(FileChannel channel, FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }

    public static CrossProcessLock acquire(Context context, String lockFile) {
        FileLock lock = null;
        FileChannel channel = null;
        try {
            File file = new File(context.getFilesDir(), lockFile);
            channel = new RandomAccessFile(file, "rw").getChannel();
            // FileChannel.lock blocks while another process holds the lock. Within this JVM, a
            // second overlapping lock throws OverlappingFileLockException instead of waiting.
            lock = channel.lock();
            return new CrossProcessLock(channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e(TAG, "encountered error while creating and acquiring the lock, ignoring", e);
        }

        // Reached only after a failure. Any lock taken and any channel opened are released
        // quietly, and null tells the caller the lock is not held.
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException ignored) {
            }
        }

        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }

        return null;
    }

    public void unlock() {
        try {
            lock.release();
            channel.close();
        } catch (IOException e) {
            Log.e(TAG, "encountered error while releasing, ignoring", e);
        }
    }
}
