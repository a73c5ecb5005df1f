/*
 * Callback contract that gives a backup task its context and receives the success flag.
 */
package app.backup;

import android.content.Context;

public interface BackupListener {
    public abstract Context getContext();
    public abstract void onFinished(boolean success);
}
